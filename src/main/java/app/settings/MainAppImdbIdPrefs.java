/*
 * Stores the int "main_app_imdb_id" in the private "Global" preferences, and a read returns 0
 * until a value is saved.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class MainAppImdbIdPrefs {

    public static int getMainAppImdbId(Context context) {
        SharedPreferences test = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return test.getInt("main_app_imdb_id", 0);
    }

    public static void setMainAppImdbId(Context context, int id) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt("main_app_imdb_id", id);
        // commit writes synchronously, and its boolean result is ignored.
        ed.commit();
    }
}
