/*
 * Stores a link in the private "Global" preferences, building it on write from an encoded
 * argument.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class TgLinkPrefs {

    /**
     * An unset key gives a fixed base link.
     */
    public static String getTgLink(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getString("tg_link", "https://t.me");
    }

    public static void setTgLink(Context context, String tgLink) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Skips the first character, Base64-decodes the rest and places the decoded text after a
        // fixed prefix; empty or malformed input throws.
        tgLink = String.format("https://t.me/+%s", new String(Base64.decode(tgLink.substring(1), 0)));
        editor.putString("tg_link", tgLink);
        editor.commit();
    }
}
