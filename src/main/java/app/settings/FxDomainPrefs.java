/*
 * Stores a domain URL string in the "Global" file, returning a built-in default until one is
 * saved.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FxDomainPrefs {

    public static String getFxDomain(Context context) {
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getString("fx_v_2_d", "http://filmixapp.cyou");
    }

    public static void setFxDomain(Context context, String url){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("fx_v_2_d",url);
        // apply() updates memory at once and writes to disk asynchronously, so this method returns
        // before the write completes.
        editor.apply();
    }

}
