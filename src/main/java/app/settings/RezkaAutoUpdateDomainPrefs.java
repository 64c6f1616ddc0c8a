/*
 * Reads and writes one boolean under a fixed key in the private "Global" preferences, using
 * App.getPellatoContext() in place of a Context argument.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class RezkaAutoUpdateDomainPrefs {

    /**
     * Defaults to true while the key is unset.
     */
    public static boolean getRezkaAutoUpdateDomain() {
        SharedPreferences sharedPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("REZKA_AUTO_UPDATE_DOMAIN", true);
    }

    /**
     * Saved with a blocking commit() whose result is ignored.
     */
    public static void setRezkaAutoUpdateDomain(boolean val) {
        SharedPreferences sharedPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("REZKA_AUTO_UPDATE_DOMAIN", val);
        editor.commit();
    }
}
