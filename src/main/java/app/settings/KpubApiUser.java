/*
 * Records under kpubapi_has_user in the "Global" preferences whether a user is present, as a plain
 * boolean.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class KpubApiUser {

    public static boolean getKpubApiUser(Context c) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Defaults to false, so no user is assumed until setKpubApiUser stores true.
        return sharedPref.getBoolean("kpubapi_has_user", false);
    }

    public static void setKpubApiUser(Context c, boolean hasUser) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("kpubapi_has_user", hasUser);
        editor.commit();
    }
}
