/*
 * Writes a host string under proxy_host in the "Global" preferences; this class has no getter.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class ProxyHostPrefs {

    public static void setProxyHost(Context context, String host) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        // A null host removes the key, because putString treats null like remove.
        editor.putString("proxy_host", host);
        editor.commit();
    }

}
