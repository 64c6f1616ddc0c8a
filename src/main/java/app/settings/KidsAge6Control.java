/*
 * Holds the kids_control_age6 flag in the "Global" preferences, reached through
 * App.getPellatoContext() rather than a passed Context, so both methods depend on that call
 * returning a usable context.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class KidsAge6Control {

    public static boolean getKidsAge6() {
        SharedPreferences sharedPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Defaults to false, so this control is off until it is set.
        return sharedPref.getBoolean("kids_control_age6",false);
    }

    public static void setKidsAge6(boolean kidsAge6) {
        SharedPreferences sharedPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("kids_control_age6", kidsAge6);
        editor.commit();
    }
}
