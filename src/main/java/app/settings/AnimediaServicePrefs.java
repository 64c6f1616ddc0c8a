/*
 * Persists a single boolean toggle in the app's private "Global" preferences file.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AnimediaServicePrefs {

    /**
     * An absent key reads as true, so the toggle starts enabled.
     */
    public static boolean getServiceAnimedia(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("service_animedia", true);
    }

    /**
     * Overwrites any earlier value; commit() runs synchronously and its return value is dropped.
     */
    public static void setServiceAnimedia(Context context, boolean serviceAnimedia) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("service_animedia", serviceAnimedia);
        editor.commit();
    }
}
