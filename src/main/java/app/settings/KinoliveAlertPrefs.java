/*
 * Remembers one boolean flag under a fixed key in the private "Global" preferences file.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class KinoliveAlertPrefs {

    /**
     * Reads false until the setter stores a value.
     */
    public static boolean getKinoliveAlert(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("kinolive_alert", false);
    }

    /**
     * The show argument is saved as it is, with a synchronous commit().
     */
    public static void setKinoliveAlert(Context context, boolean show) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("kinolive_alert", show);
        editor.commit();
    }
}
