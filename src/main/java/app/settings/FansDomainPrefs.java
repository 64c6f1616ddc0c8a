/*
 * Keeps a base domain under DEFAULT_FANS_DOMAIN in the "Global" preferences, with a built-in
 * default until a different one is saved.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FansDomainPrefs {

    public static String getFansDomain(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return setting.getString("DEFAULT_FANS_DOMAIN", "https://s09.fanserial.tv");
    }

    public static void setFansDomain(Context context, String domain) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("DEFAULT_FANS_DOMAIN", domain);
        // The domain is stored exactly as passed; nothing here checks its scheme or a trailing
        // slash.
        editor.commit();
    }
}
