/*
 * Stores the rutracker_catalog_rf flag in the shared "Global" preferences, writing it with a
 * synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RutrackerCatalogRfSettings {

    public static void setRutrackerCatalogRf(Context mContext, boolean cats){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("rutracker_catalog_rf", cats);
        editor.commit();
    }

    public static boolean getRutrackerCatalogRf(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Defaults to true, so the flag counts as on until false is stored.
        return settings.getBoolean("rutracker_catalog_rf", true);
    }
}
