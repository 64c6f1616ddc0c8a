/*
 * Only reads bigsee_cookies from the shared "Global" preferences, and returns an empty string when
 * the key has never been stored.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class BigseeCookiesSettings {

    public static String getBigseeCookies(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return settings.getString("bigsee_cookies", "");
    }
}
