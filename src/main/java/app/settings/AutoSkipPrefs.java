/*
 * Persists the auto-skip player choice as a string under auto_skip_player in the "Global"
 * preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AutoSkipPrefs {

    public static String getAutoSkipPlayer(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Defaults to the text "0" when nothing is stored; callers get a string, not a number.
        return sharedPref.getString("auto_skip_player","0");
    }

    public static void setAutoSkipPlayer(Context context, String source) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("auto_skip_player", source);
        editor.commit();
    }
}
