/*
 * Looks up a stored domain string in the private "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultKvhdDomainPrefs {

    /**
     * An unset key yields the built-in fallback address.
     */
    public static String getDefaultKvhdDomain(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getString("default_kvhd_domain", "https://hdru.net");
    }

}
