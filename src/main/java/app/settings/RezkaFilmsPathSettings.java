/*
 * Stores the rezka_films_path string in the shared "Global" preferences, writing it with a
 * synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaFilmsPathSettings {

    public static void setRezkaFilmsPath(Context mContext, String path){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("rezka_films_path", path);
        editor.commit();
    }

    public static String getRezkaFilmsPath(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns "/films/", with both slashes, until another path is stored.
        return settings.getString("rezka_films_path", "/films/");
    }
}
