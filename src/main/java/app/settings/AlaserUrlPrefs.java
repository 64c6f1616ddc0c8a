/*
 * Reads and writes one URL string under a single key of the private "Global" preferences file;
 * both methods open the file on each call, and the setter commits synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AlaserUrlPrefs {
    public static String getAlaserUrl(Context context) {
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getString("alaser2","https://null.cc");
    }

    public static void setAlaserUrl(Context context, String val){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("alaser2", val);
        editor.commit();
    }
}
