/*
 * Persists a refresh token as plain text under kpub_refresh_token in the app-private "Global"
 * preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class KpubRefreshToken {

    public static String getKpubRefreshToken(Context c) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // An empty string means no token has been stored.
        return sharedPref.getString("kpub_refresh_token", "");
    }

    public static void setKpubRefreshToken(Context c, String token) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("kpub_refresh_token", token);
        editor.commit();
    }
}
