/*
 * Stores one boolean under a fixed key in the private "Global" preferences, taking the Context
 * from App.getPellatoContext() so callers pass none.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class KidsControlActionPrefs {

    /**
     * Reads false while the key is unset.
     */
    public static boolean getKidsControlAction() {
        SharedPreferences sharedPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("kids_control_action", false);
    }

    /**
     * commit() writes synchronously, and its result is not checked.
     */
    public static void setKidsControlAction(boolean val) {
        SharedPreferences sharedPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("kids_control_action", val);
        editor.commit();
    }
}
