/*
 * Stores the rutracker_catalog_o string in the shared "Global" preferences, writing it with a
 * synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RutrackerCatalogOrderSettings {

    public static void setRutrackerCatalogO(Context mContext, String cats){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("rutracker_catalog_o", cats);
        editor.commit();
    }

    public static String getRutrackerCatalogO(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns the string "1" when nothing has been stored.
        return settings.getString("rutracker_catalog_o", "1");
    }
}
