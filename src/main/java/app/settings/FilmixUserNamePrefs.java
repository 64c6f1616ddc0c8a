/*
 * Stores a user name string under filmix_user_name in the "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixUserNamePrefs {

    public static String getFilmixUserName(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Like the user id, it reads as "deleted" when unset, so both getters use the same absent
        // marker.
        return setting.getString("filmix_user_name", "deleted");
    }

    public static void setFilmixUserName(Context context, String name) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("filmix_user_name", name);
        editor.commit();
    }

}
