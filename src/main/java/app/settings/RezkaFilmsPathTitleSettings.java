/*
 * Stores the rezka_films_path_title string in the shared "Global" preferences, writing it with a
 * synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaFilmsPathTitleSettings {

    public static void setRezkaFilmsPathTitle(Context mContext, String title){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("rezka_films_path_title", title);
        editor.commit();
    }

    public static String getRezkaFilmsPathTitle(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // When the key is unset, it returns a fixed Russian-language title.
        return settings.getString("rezka_films_path_title", "Все фильмы");
    }
}
