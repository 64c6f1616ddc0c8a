/*
 * Keeps the chosen player name as the string "Player" in the private "Global" preferences, read
 * and written through the caller's Context.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class PlayerPrefs {

    public static String getPlayer(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // An unset read returns a fixed Russian label, so any caller comparing player names has to
        // use that exact text.
        return sPref.getString("Player", "Встроенный плеер");
    }
    public static void setPlayer(Context context, String player) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString("Player", player);
        ed.commit();
    }
}
