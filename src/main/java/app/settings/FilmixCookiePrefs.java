/*
 * Saves the "filmix_cookie" string into the private "Global" preferences. This class has no
 * reader.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixCookiePrefs {

    public static void setFilmixCookie(Context context, String cookie) {
        // A value of 10 characters or fewer is dropped and the old cookie kept. A null value
        // throws.
        if (cookie.length() > 10) {
            SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sPref.edit();
            editor.putString("filmix_cookie", cookie);
            editor.commit();
        }
    }
}
