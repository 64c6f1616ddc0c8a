/*
 * Stores a second catalog string under rutracker_catalog_fs, separate from the key used by
 * RutrackerCatalog.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RutrackerCatalogFs {

    public static String getRutrackerCatalogFs(Context c) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // An empty string means no value has been stored yet.
        return sharedPref.getString("rutracker_catalog_fs", "");
    }

    public static void setRutrackerCatalogFs(Context c, String catalog) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("rutracker_catalog_fs", catalog);
        editor.commit();
    }

}
