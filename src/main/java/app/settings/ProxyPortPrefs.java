/*
 * Writes an int under proxy_port in the "Global" preferences; there is no getter here.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class ProxyPortPrefs {

    public static void setProxyPort(Context context, int port) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        // No range check is done: any int, including 0 or values above 65535, is stored as given.
        editor.putInt("proxy_port", port);
        editor.commit();
    }

}
