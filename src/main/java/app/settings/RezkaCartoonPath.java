/*
 * Stores a path string under rezka_cartoon_path in the "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaCartoonPath {

    public static String getRezkaCartoonPath(Context c) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // The default "/cartoons/" has both a leading and a trailing slash, so stored values
        // should keep the same shape.
        return sharedPref.getString("rezka_cartoon_path", "/cartoons/");
    }

    public static void setRezkaCartoonPath(Context c, String path) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("rezka_cartoon_path", path);
        editor.commit();
    }

}
