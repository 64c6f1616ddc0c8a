/*
 * Stores the rutracker_catalog_oop string in the shared "Global" preferences, writing it with a
 * synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RutrackerCatalogOopSettings {

    public static void setRutrackerCatalogOop(Context mContext, String cats){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("rutracker_catalog_oop", cats);
        editor.commit();
    }

    public static String getRutrackerCatalogOop(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns the string "0" when nothing has been stored.
        return settings.getString("rutracker_catalog_oop", "0");
    }
}
