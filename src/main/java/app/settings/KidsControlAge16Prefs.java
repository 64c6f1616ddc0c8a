/*
 * Reads and writes one boolean key in the private "Global" preferences, getting the Context from
 * App.getPellatoContext().
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class KidsControlAge16Prefs {

    /**
     * Returns false when nothing has been stored.
     */
    public static boolean getKidsControlAge16() {
        SharedPreferences sharedPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("kids_control_age16", false);
    }

    /**
     * The write is committed synchronously on the caller's thread, and a failure goes unreported.
     */
    public static void setKidsControlAge16(boolean val) {
        SharedPreferences sharedPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("kids_control_age16", val);
        editor.commit();
    }
}
