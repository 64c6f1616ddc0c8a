/*
 * Reads and writes the service_zombie boolean in the "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class ZombieServicePrefs {

    public static boolean getZombieService(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Defaults to true like the other service_ flags, so it reads as true until false is
        // saved.
        return setting.getBoolean("service_zombie", true);
    }

    public static void setZombieService(Context context, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("service_zombie", value);
        editor.commit();
    }

}
