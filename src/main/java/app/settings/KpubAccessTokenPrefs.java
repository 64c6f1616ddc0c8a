/*
 * Saves and returns one token string under a fixed key in the private "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class KpubAccessTokenPrefs {

    /**
     * Returns the empty string when no token has been stored.
     */
    public static String getKpubAccessToken(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getString("kpub_access_token", "");
    }

    /**
     * The token is stored as given; passing null removes the key.
     */
    public static void setKpubAccessToken(Context context, String kpubAccessToken) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("kpub_access_token", kpubAccessToken);
        editor.commit();
    }
}
