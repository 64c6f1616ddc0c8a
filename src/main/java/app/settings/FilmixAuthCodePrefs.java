/*
 * Stores the string "filmix_auth_code" in the "Global" preferences, and an unset key reads as an
 * empty string.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixAuthCodePrefs {

    public static String getFilmixAuthCode(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getString("filmix_auth_code", "");
    }

    public static void setFilmixAuthCode(Context context, String code) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString("filmix_auth_code", code);
        // apply writes to disk asynchronously, unlike the commit used by most settings here, but
        // reads in this process see the new value at once.
        editor.apply();
    }

}
