/*
 * Keeps a base domain under rutracker_domain in the "Global" preferences, falling back to a
 * built-in http address when unset.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RutrackerDomainPrefs {

    public static String getRutrackerDomain(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return setting.getString("rutracker_domain", "http://rutracker.org");
    }

    public static void setRutrackerDomain(Context context, String domain) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("rutracker_domain", domain);
        // Stored verbatim, so a saved value replaces the default entirely, scheme included.
        editor.commit();
    }

}
