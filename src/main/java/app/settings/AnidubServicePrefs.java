/*
 * Keeps one on/off flag in the private "Global" preferences, read and written under the same key.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AnidubServicePrefs {

    /**
     * Yields false while the key is unset.
     */
    public static boolean getServiceAnidub(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("service_anidub", false);
    }

    /**
     * commit() blocks until the write finishes, and a failure is not reported.
     */
    public static void setServiceAnidub(Context context, boolean serviceAnidub) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("service_anidub", serviceAnidub);
        editor.commit();
    }
}
