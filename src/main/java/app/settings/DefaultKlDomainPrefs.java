/*
 * Reads one domain string from the private "Global" preferences file.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultKlDomainPrefs {

    /**
     * Returns a fixed fallback address when the key is absent.
     */
    public static String getDefaultKlDomain(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getString("default_kl_domain3", "http://k38n.live2.pw");
    }

}
