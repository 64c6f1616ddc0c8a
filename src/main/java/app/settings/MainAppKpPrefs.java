/*
 * Stores the string "main_app_kp" in the private "Global" preferences, and a read returns an empty
 * string until a value is saved.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class MainAppKpPrefs {

    public static String getMainAppKp(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getString("main_app_kp", "");
    }

    public static void setMainAppKp(Context context, String kp) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString("main_app_kp", kp);
        // commit writes synchronously, and its boolean result is ignored.
        ed.commit();
    }
}
