/*
 * Keeps one flag under skip_camrip in the private Global preferences file, defaulting to false
 * when unset. The setter writes it through an editor and commits synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class CamripSkipPrefs {
    public static boolean getSkipCamrip(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getBoolean("skip_camrip", false);
    }

    /**
     * The Boolean parameter is auto-unboxed for putBoolean, so passing null throws
     * NullPointerException before anything is written.
     */
    public static void setSkipCamrip(Context context, Boolean skipCamrip) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("skip_camrip", skipCamrip);
        editor.commit();
    }
}
