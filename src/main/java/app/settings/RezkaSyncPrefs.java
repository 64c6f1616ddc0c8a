/*
 * Stores a sync on/off flag in the "Global" preferences file, reading true until the setter first
 * writes a value; writes go through commit() and finish before the method returns.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaSyncPrefs {
    public static boolean getRezkaSync(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getBoolean("rezka_sync", true);
    }

    public static void setRezkaSync(Context context, boolean state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("rezka_sync",state);
        editor.commit();
    }
}
