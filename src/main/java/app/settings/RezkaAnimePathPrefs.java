package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaAnimePathPrefs {
    public static String getRezkaAnimePath(Context context){
        // Defaults to "/animation/" with both slashes.
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("rezka_anime_path","/animation/");
    }
    public static void setRezkaAnimePath(Context context,String rezkaAnimePath){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("rezka_anime_path",rezkaAnimePath);
        // commit writes synchronously before returning.
        editor.commit();
    }
}
