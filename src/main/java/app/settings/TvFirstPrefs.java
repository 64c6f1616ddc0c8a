/*
 * Keeps one boolean under tv_first_settings in the private Global preferences file, reading false
 * until the setter writes a value. Writes commit synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TvFirstPrefs {
    public static boolean getTvFirstSettings(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getBoolean("tv_first_settings", false);
    }

    public static void setTvFirstSettings(Context context, boolean tvFirstSettings) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Writing false leaves the value equal to the unset default.
        editor.putBoolean("tv_first_settings", tvFirstSettings);
        editor.commit();
    }
}
