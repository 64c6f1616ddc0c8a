/*
 * Stores the rutracker_catalog_s string in the shared "Global" preferences, writing it with a
 * synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RutrackerCatalogSettings {

    public static void setRutrackerCatalogS(Context mContext, String cats){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("rutracker_catalog_s", cats);
        editor.commit();
    }

    public static String getRutrackerCatalogS(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns the string "2" when nothing has been stored.
        return settings.getString("rutracker_catalog_s", "2");
    }
}
