/*
 * Keeps the boolean "alloha_web_warning" in the private "Global" preferences through the caller's
 * Context. The getter yields false until a value is saved.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AllohaWebWarningPrefs {

    public static boolean getAllohaWebWarning(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getBoolean("alloha_web_warning", false);
    }

    public static void setAllohaWebWarning(Context context, boolean type) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean("alloha_web_warning", type);
        // commit blocks until the value is written, and its return value is ignored.
        editor.commit();
    }
}
