/*
 * Keeps one boolean under service_kinosha1 in the private Global preferences file, reading true
 * when unset.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class KinoshaServicePrefs {
    public static boolean getServiceKinosha(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // The key has a trailing 1 that the method names lack, so renaming it would drop any
        // values already stored on a device.
        return preferences.getBoolean("service_kinosha1", true);
    }

    public static void setServiceKinosha(Context context, boolean serviceKinosha) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("service_kinosha1", serviceKinosha);
        editor.commit();
    }
}
