/*
 * Stores a catalog value as a string under rutracker_catalog_f in the "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RutrackerCatalog {

    public static String getRutrackerCatalog(Context c) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Defaults to "-1" rather than an empty string, so callers can test for that exact text.
        return sharedPref.getString("rutracker_catalog_f", "-1");
    }

    public static void setRutrackerCatalog(Context c, String catalog) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("rutracker_catalog_f", catalog);
        editor.commit();
    }

}
