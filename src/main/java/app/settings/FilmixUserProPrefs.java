/*
 * Keeps one boolean flag in the private "Global" preferences, read and written through the same
 * key.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixUserProPrefs {

    /**
     * Returns false until something stores true.
     */
    public static boolean getFilmixUserPro(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("filmix_user_pro", false);
    }

    /**
     * Written with commit(), a synchronous write whose outcome is ignored.
     */
    public static void setFilmixUserPro(Context context, boolean filmixUserPro) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("filmix_user_pro", filmixUserPro);
        editor.commit();
    }
}
