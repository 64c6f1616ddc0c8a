/*
 * Keeps an on/off flag for one service in the "Global" preferences file; it reads true until first
 * written, so the service counts as enabled until the setter stores false.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class MakrohdServicePrefs {
    public static boolean getMakrohdServiceEnabled(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getBoolean("service_makrohd", true);
    }

    public static void setMakrohdServiceEnabled(Context context, boolean state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("service_makrohd",state);
        editor.commit();
    }


}
