/*
 * Stores the rutracker_catalog_nm string in the shared "Global" preferences, writing it with a
 * synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import ru.dalsanix.khd.app.R;

public class RutrackerCatalogNameSettings {

    public static void setRutrackerCatalogNm(Context mContext, String cats){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("rutracker_catalog_nm", cats);
        editor.commit();
    }

    public static String getRutrackerCatalogNm(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // The resource fallback is looked up on every call, even when a value is stored, because
        // the argument is evaluated before getString runs.
        return settings.getString("rutracker_catalog_nm", mContext.getResources().getString(R.string.rutracker_catalog_all_cats));
    }
}
