/*
 * Only reads rutor_domain from the shared "Global" preferences, and falls back to a built-in URL
 * when the key is unset.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RutorDomainSettings {

    public static String getRutorDomain(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return settings.getString("rutor_domain", "http://torproxy.example/open-tor.org");
    }
}
