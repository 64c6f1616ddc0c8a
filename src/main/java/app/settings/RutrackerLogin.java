/*
 * Stores the login string under rutracker_login in the Global preferences. An unset login reads as
 * an empty string, and each write commits synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RutrackerLogin {
    public static String getRutrackerLogin(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("rutracker_login","");
    }

    public static void setRutrackerLogin(Context context, String rutrackerLogin){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("rutracker_login", rutrackerLogin);
        editor.commit();
    }
}
