package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The id of the Rezka title last opened on its page, kept in the "Global" file.
 */
public class FilmIdStore {
    public static void save(Context context, String id) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("rezka_film_id", id);
        // commit writes synchronously, so the id is stored when save returns.
        editor.commit();
    }
}
