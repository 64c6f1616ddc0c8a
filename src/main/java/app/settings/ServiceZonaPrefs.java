/*
 * Keeps the "service_zona" flag in the private "Global" preferences, read and written through the
 * caller's Context.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class ServiceZonaPrefs {

    public static boolean getServiceZona(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Defaults to true, so the flag counts as enabled until it is explicitly turned off.
        return sPref.getBoolean("service_zona", true);
    }

    public static void setServiceZona(Context context, boolean enabled) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean("service_zona", enabled);
        // commit writes synchronously.
        editor.commit();
    }
}
