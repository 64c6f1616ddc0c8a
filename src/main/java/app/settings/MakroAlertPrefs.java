/*
 * Keeps one boolean under makro_alert in the private Global preferences file. The getter returns
 * false until the setter records a value.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class MakroAlertPrefs {
    public static boolean getMakroAlert(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getBoolean("makro_alert", false);
    }

    public static void setMakroAlert(Context context, boolean shown) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The parameter name shown suggests the flag records whether something was displayed. The
        // key itself stays makro_alert.
        editor.putBoolean("makro_alert", shown);
        editor.commit();
    }
}
