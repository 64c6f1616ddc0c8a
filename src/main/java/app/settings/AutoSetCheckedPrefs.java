/*
 * Wraps one boolean setting in the private "Global" preferences file with a matching getter and
 * setter.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoSetCheckedPrefs {

    /**
     * Falls back to true while the key is missing.
     */
    public static boolean getAutoSetChecked(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("auto_set_checked", true);
    }

    /**
     * Each call replaces the stored value and commits it synchronously.
     */
    public static void setAutoSetChecked(Context context, boolean autoSetChecked) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("auto_set_checked", autoSetChecked);
        editor.commit();
    }
}
