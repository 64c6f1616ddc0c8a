/*
 * Stores a domain URL under default_zona_domain3 and falls back to a built-in default when unset.
 * The setter uses apply instead of commit, so the save runs asynchronously and the call returns
 * before the value reaches disk.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class ZonaDomain {
    public static String getZonaDomain(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("default_zona_domain3","https://w140.zona.plus");
    }

    public static void setZonaDomain(Context context, String zombieDomain){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("default_zona_domain3", zombieDomain);
        editor.apply();
    }
}
