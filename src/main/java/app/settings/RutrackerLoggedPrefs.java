/*
 * Keeps a logged-in flag under rutracker_logged, false by default. The flag is stored separately
 * from the login and hash strings, and nothing in this class ties them together.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RutrackerLoggedPrefs {
    public static boolean isRutrackerLogged(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("rutracker_logged",false);
    }

    public static void setRutrackerLogged(Context context, boolean isLogged){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("rutracker_logged", isLogged);
        editor.commit();
    }
}
