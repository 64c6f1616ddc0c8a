/*
 * Stores the boolean "ALLOHA_IFRAME_TYPE" in the "Global" preferences, reading false while it is
 * unset. Both methods reach the preferences through App.getPellatoContext() instead of taking a
 * Context, so callers pass none.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class AllohaIframeTypePrefs {

    public static boolean getAllohaIframeType() {
        SharedPreferences sPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getBoolean("ALLOHA_IFRAME_TYPE", false);
    }

    public static void setAllohaIframeType(boolean type) {
        SharedPreferences sPref = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean("ALLOHA_IFRAME_TYPE", type);
        // Written synchronously with commit; the result is ignored.
        editor.commit();
    }
}
