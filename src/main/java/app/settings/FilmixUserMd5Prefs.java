/*
 * Writes a string under filmix_user_md5 in the "Global" preferences; this class offers no getter.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixUserMd5Prefs {

    /**
     * Passing null removes the key, because putString treats null like remove.
     */
    public static void setFilmixUserMd5(Context context, String md5) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("filmix_user_md5", md5);
        editor.commit();
    }

}
