/*
 * Keeps one string value in the "Global" preferences file; the getter returns the literal
 * "deleted" when nothing is stored, and a null passed to the setter removes the key, restoring
 * that default.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixUserHashPrefs {
    public static String getFilmixUserHash(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getString("filmix_user_hash", "deleted");
    }

    public static void setFilmixUserHash(Context context, String state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("filmix_user_hash", state);
        editor.commit();
    }
}
