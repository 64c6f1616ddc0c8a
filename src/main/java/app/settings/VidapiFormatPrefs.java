/*
 * Stores a format name string under a fixed key in the private "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class VidapiFormatPrefs {

    /**
     * Returns "hls" when nothing is stored.
     */
    public static String getVidapiFormat(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getString("vidapi_format", "hls");
    }

    /**
     * The value is not checked against any list of formats; null removes the key, which restores
     * the default.
     */
    public static void setVidapiFormat(Context context, String vidapiFormat) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("vidapi_format", vidapiFormat);
        editor.commit();
    }
}
