/*
 * Stores one string under FANREGS in the "Global" preferences, empty until set, through
 * App.getPellatoContext.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class FanRegsPrefs {
    public static String getFanRegs() {
        SharedPreferences setting = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        // The string is stored and returned verbatim; any structure inside it is up to callers.
        return setting.getString("FANREGS", "");
    }

    public static void setFanRegs(String registers) {
        SharedPreferences.Editor editor = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("FANREGS", registers);
        editor.apply();
    }
}
