/*
 * Reads one boolean flag from the "Global" preferences file, returning false when it has never
 * been stored.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TortugaServicePrefs {
    public static boolean getTortugaServiceEnabled(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getBoolean("service_tortuga", false);

    }
}
