/*
 * Stores the boolean "filmix_user_has" in the private "Global" preferences through the caller's
 * Context. The getter yields false while nothing is saved.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixUserHasPrefs {

    public static boolean getFilmixUserHas(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getBoolean("filmix_user_has", false);
    }

    public static void setFilmixUserHas(Context context, boolean has) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean("filmix_user_has", has);
        // commit writes synchronously, and its result is ignored.
        editor.commit();
    }
}
