/*
 * Holds the "disable_services" flag in the private "Global" preferences, read and written through
 * the caller's Context. Reads give false until a value is set.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class DisableServicesPrefs {

    public static boolean getDisableServices(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getBoolean("disable_services", false);
    }

    public static void setDisableServices(Context context, boolean disabled) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean("disable_services", disabled);
        // Written synchronously with commit before the method returns.
        editor.commit();
    }
}
