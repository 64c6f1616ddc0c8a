/*
 * Keeps one title string under a fixed key in the private "Global" preferences file.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaAnimePathPrefs2 {

    /**
     * Falls back to a built-in title when the key is unset.
     */
    public static String getRezkaAnimePathTitle(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getString("rezka_anime_path_title", "Все аниме");
    }

    /**
     * Stored unchanged with a synchronous commit(); null removes the key, which brings the default
     * back.
     */
    public static void setRezkaAnimePathTitle(Context context, String rezkaAnimePathTitle) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("rezka_anime_path_title", rezkaAnimePathTitle);
        editor.commit();
    }
}
