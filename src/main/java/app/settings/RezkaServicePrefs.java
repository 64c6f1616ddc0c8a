/*
 * Keeps an enable flag for one service in the "Global" preferences file; it reads true until
 * written, and the setter commits the new value synchronously under the same key.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaServicePrefs {
    public static boolean getRezkaServiceEnabled(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getBoolean("service_rezka", true);
    }

    public static void setRezkaServiceEnabled(Context context, boolean state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("service_rezka",state);
        editor.commit();
    }
}
