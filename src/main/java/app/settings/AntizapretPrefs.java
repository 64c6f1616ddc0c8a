/*
 * Stores one boolean under key antizapret_state in the app-private preferences file Global; reads
 * default to true until setAntizapretState writes a value, and commit blocks until that value is
 * on disk.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AntizapretPrefs {
    public static boolean getAntizapretState(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("antizapret_state",true);
    }
    public static void setAntizapretState(Context context,boolean state){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("antizapret_state", state);
        editor.commit();
    }
}
