/*
 * Keeps a user id string under filmix_user_id in the "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixUserIdPrefs {

    public static String getFilmixUserId(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // An unset id reads as the literal "deleted", so that text, not empty or null, marks the
        // absent state.
        return setting.getString("filmix_user_id", "deleted");
    }

    public static void setFilmixUserId(Context context, String id) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("filmix_user_id", id);
        editor.commit();
    }

}
