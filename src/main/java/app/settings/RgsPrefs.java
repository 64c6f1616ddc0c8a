/*
 * Keeps one boolean flag under _rgs in the "Global" preferences, false until set.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RgsPrefs {
    public static boolean getRgs(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return setting.getBoolean("_rgs", false);
    }

    public static void setRgs(Context context, boolean state) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("_rgs", state);
        // Uses a synchronous commit, so the new state is on disk before the method returns.
        editor.commit();
    }
}
