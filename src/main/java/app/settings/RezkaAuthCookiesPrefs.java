/*
 * Stores one cookie string in the private "Global" preferences, adding a prefix on write.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaAuthCookiesPrefs {

    /**
     * Empty when unset.
     */
    public static String getRezkaAuthCookies(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getString("rezka_auth_cookies", "");
    }

    public static void setRezkaAuthCookies(Context context, String rezkaAuthCookies) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The prefix is added on every save, so "a=1" is stored as "newest_tab=1;
        // dle_newpm=0;a=1", and a null argument leaves the text null after the prefix.
        editor.putString("rezka_auth_cookies", String.format("newest_tab=1; dle_newpm=0;%s", rezkaAuthCookies));
        editor.commit();
    }
}
