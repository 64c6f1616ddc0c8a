/*
 * Stores one string under main_app_imdb in the "Global" preferences and reads it back, empty when
 * unset.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class ImdbPrefs {
    public static String getImdb(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return setting.getString("main_app_imdb", "");
    }

    public static void setImdb(Context context, String imdb) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("main_app_imdb", imdb);
        // commit runs on the calling thread, so this setter blocks until the value is on disk.
        editor.commit();
    }
}
