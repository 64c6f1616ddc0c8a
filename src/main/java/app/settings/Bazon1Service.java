/*
 * Keeps an on/off switch under service_bazon1 in the "Global" preferences, read and written by the
 * two static methods.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class Bazon1Service {

    public static boolean getEnabled(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // The default is true, so the switch reads as on until it is explicitly turned off.
        return sharedPref.getBoolean("service_bazon1", true);
    }

    public static void setEnabled(Context context, boolean enable) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("service_bazon1", enable);
        editor.commit();
    }
}
