/*
 * Stores a display title under rezka_cartoon_path_title, separately from the path kept by
 * RezkaCartoonPath.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaCartoonTitle {

    public static String getRezkaCartoonTitle(Context c) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // A fixed Russian title is the default; update it together with the path so the two stay
        // matched.
        return sharedPref.getString("rezka_cartoon_path_title", "Все мультфильмы");
    }

    public static void setRezkaCartoonTitle(Context c, String title) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("rezka_cartoon_path_title", title);
        editor.commit();
    }

}
