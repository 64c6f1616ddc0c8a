/*
 * Keeps an on/off switch under the key service_animevost in the private "Global" preferences file,
 * through a static getter and setter.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AnimevostService {

    public static boolean getEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns false until setEnabled has stored a value, so the switch starts off.
        return sharedPref.getBoolean("service_animevost", false);
    }

    public static void setEnabled(Context context, boolean enable) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("service_animevost", enable);
        // commit writes to disk before returning; its boolean result is ignored.
        editor.commit();
    }
}
