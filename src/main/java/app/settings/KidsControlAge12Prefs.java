/*
 * Persists a single boolean under its own key in the private "Global" preferences, reaching them
 * through App.getPellatoContext() rather than a passed Context.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class KidsControlAge12Prefs {

    /**
     * An absent key reads as false.
     */
    public static boolean getKidsControlAge12() {
        SharedPreferences sharedPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("kids_control_age12", false);
    }

    /**
     * Replaces the stored value with a synchronous commit().
     */
    public static void setKidsControlAge12(boolean val) {
        SharedPreferences sharedPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("kids_control_age12", val);
        editor.commit();
    }
}
