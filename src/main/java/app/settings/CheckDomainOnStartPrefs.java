/*
 * Holds a boolean flag in the "Global" preferences file that reads true until it is first written;
 * the setter commits synchronously, and the getter reads the same key.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class CheckDomainOnStartPrefs {
    public static void setCheckDomainOnStart(Context context, boolean state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("check_domain_on_start", state);
        editor.commit();
    }

    public static boolean getCheckDomainOnStart(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getBoolean("check_domain_on_start", true);
    }
}
