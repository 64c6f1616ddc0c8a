/*
 * Keeps the flag zombie_alert in the Global preferences, false when never set. The setter commits
 * synchronously, so the next read sees the new value.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class ZombieAlert {
    public static boolean isZombieAlert(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("zombie_alert",false);
    }

    public static void setZombieAlert(Context context, boolean boll){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("zombie_alert", boll);
        editor.commit();
    }
}
