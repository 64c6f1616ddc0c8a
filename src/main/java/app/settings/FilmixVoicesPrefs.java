/*
 * Keeps one boolean per name in its own preferences file, separate from "Global", under the key
 * "_" plus the name, so name "abc" maps to "_abc"; unknown names read false.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixVoicesPrefs {
    public static Boolean getFilmixVoice(Context context, String name){
        SharedPreferences p = context.getSharedPreferences("FilmixVoices", Context.MODE_PRIVATE);
        return  p.getBoolean("_" + name, false);
    }

    public static void setFilmixVoice(Context context, Boolean state, String name){
        SharedPreferences p = context.getSharedPreferences("FilmixVoices", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("_" + name, state);
        editor.commit();
    }
}
