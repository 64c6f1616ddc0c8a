/*
 * Keeps one string under REZKA_HEADERS in the private Global preferences file. The getter returns
 * an empty string when none is stored.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaHeadersPrefs {
    public static String getRezkaHeaders(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getString("REZKA_HEADERS", "");
    }

    public static void setRezkaHeaders(Context context, String headers) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The value is stored verbatim as a single string, so any structure inside it is left to
        // the callers.
        editor.putString("REZKA_HEADERS", headers);
        editor.commit();
    }
}
