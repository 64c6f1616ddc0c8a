/*
 * Keeps one boolean under kids_control_state in the private Global preferences file, reading false
 * until something is written. The setter commits synchronously through an editor.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class KidsControlStatePrefs {
    public static boolean getKidsControlState(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getBoolean("kids_control_state", false);
    }

    /**
     * A stored false reads back the same as a never-written key, because the getter's default is
     * also false.
     */
    public static void setKidsControlState(Context context, boolean kidsControlState) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("kids_control_state", kidsControlState);
        editor.commit();
    }
}
