/*
 * Stores the int "main_app_kp_id" in the private "Global" preferences, and a read returns 0 until
 * a value is saved.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class MainAppKpIdPrefs {

    public static int getMainAppKpId(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getInt("main_app_kp_id", 0);
    }

    public static void setMainAppKpId(Context context, int id) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putInt("main_app_kp_id", id);
        // commit writes synchronously, and its boolean result is ignored.
        ed.commit();
    }
}
