/*
 * Reads the int "service_type" from the "Global" preferences, giving 1 when unset; nothing here
 * writes it.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class ServiceTypePrefs {

    public static int getServiceType(Context context) {
        SharedPreferences test = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return test.getInt("service_type", 1);
    }
}
