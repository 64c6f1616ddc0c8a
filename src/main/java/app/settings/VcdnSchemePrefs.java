/*
 * Keeps the string VCDN_SCHEME_HLS in the Global preferences, returning "http" until the setter
 * commits another value.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class VcdnSchemePrefs {
    public static String getVcdnSchemeHls(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("VCDN_SCHEME_HLS","http");
    }
    public static void setVcdnSchemeHls(Context context,String key){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("VCDN_SCHEME_HLS",key);
        editor.commit();
    }
}
