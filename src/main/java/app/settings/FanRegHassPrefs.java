/*
 * Holds one boolean under FANREGHASS in the "Global" preferences, false until set, through the
 * App.getPellatoContext context.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class FanRegHassPrefs {
    public static boolean getFanRegHass() {
        SharedPreferences setting = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        return setting.getBoolean("FANREGHASS", false);
    }

    public static void setFanRegHass(boolean hass) {
        SharedPreferences.Editor editor = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("FANREGHASS", hass);
        // Saved with apply, like FANNICK and FANREGS, so the call returns before the disk write
        // finishes.
        editor.apply();
    }
}
