/*
 * Reads and writes the string "filmix_user_pass" in the private "Global" preferences, storing the
 * value exactly as given.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixUserPassPrefs {

    public static String getFilmixUserPass(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // An unset read returns the literal "deleted" rather than an empty string, so a caller
        // testing for no value has to compare against that text.
        return sPref.getString("filmix_user_pass", "deleted");
    }

    public static void setFilmixUserPass(Context context, String userPass) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString("filmix_user_pass", userPass);
        editor.commit();
    }
}
