/*
 * Stores a boolean flag, true by default, in the "Global" preferences file; unlike most settings
 * classes it takes no Context and asks App.getPellatoContext() for one on every call, committing
 * writes synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class FxApiPrefs {
    public static void setFxApiEnabled(boolean state) {
        SharedPreferences p = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("fx_api_v", state);
        editor.commit();
    }

    public static boolean getFxApiEnabled() {
        SharedPreferences p = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getBoolean("fx_api_v", true);
    }
}
