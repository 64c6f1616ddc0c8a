/*
 * Holds the kids_control_age18 flag in the "Global" preferences, reached through
 * App.getPellatoContext() rather than a passed Context, so both methods depend on that call
 * returning a usable context.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class KidsAge18Control {

    public static boolean getKidsAge18() {
        SharedPreferences sharedPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Defaults to false, so this control is off until it is set.
        return sharedPref.getBoolean("kids_control_age18",false);
    }

    public static void setKidsAge18(boolean kidsAge18) {
        SharedPreferences sharedPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("kids_control_age18", kidsAge18);
        editor.commit();
    }
}
