/*
 * Persists the string "DEFAULT_FULL_ID" in the "Global" preferences, reached through
 * App.getPellatoContext(). An unset key reads as an empty string.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class DefaultFullIdPrefs {

    public static String getDefaultFullId() {
        SharedPreferences sPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getString("DEFAULT_FULL_ID", "");
    }

    public static void setDefaultFullId(String id) {
        SharedPreferences sPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        // putString with null removes the key, so the next read returns the empty default again.
        editor.putString("DEFAULT_FULL_ID", id);
        editor.commit();
    }
}
