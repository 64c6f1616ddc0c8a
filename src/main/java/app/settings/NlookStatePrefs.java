/*
 * Stores a boolean, true until set, in the "Global" preferences file; neither method takes a
 * Context, so both call App.getPellatoContext() for one on each use and commit writes
 * synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class NlookStatePrefs {
    public static boolean getNlookState() {
        SharedPreferences p = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getBoolean("NLOOK_STATE", true);
    }

    public static void setNlookState(boolean state) {
        SharedPreferences p = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("NLOOK_STATE", state);
        editor.commit();
    }
}
