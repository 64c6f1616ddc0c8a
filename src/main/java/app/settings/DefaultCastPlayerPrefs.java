/*
 * Stores the chosen cast player as a string under default_cast_player in the "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultCastPlayerPrefs {

    public static String getDefaultCastPlayer(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Falls back to the text "no", so an unset preference reads as "no" rather than null or
        // empty.
        return setting.getString("default_cast_player", "no");
    }

    public static void setDefaultCastPlayer(Context context, String player) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("default_cast_player", player);
        editor.commit();
    }
}
