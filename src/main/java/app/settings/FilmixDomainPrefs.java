/*
 * Writes the "global_filmix_domain" string into the private "Global" preferences with a
 * synchronous commit. No reader is defined here.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixDomainPrefs {

    public static void setFilmixDomain(Context context, String domain) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putString("global_filmix_domain", domain);
        editor.commit();
    }
}
