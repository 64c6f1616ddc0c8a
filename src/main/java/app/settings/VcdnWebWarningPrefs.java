/*
 * Holds one boolean flag under a fixed key in the private "Global" preferences file.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class VcdnWebWarningPrefs {

    /**
     * Reads false while the key is unset.
     */
    public static boolean getVcdnWebWarning(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("VCDN_WEB_WARNING0", false);
    }

    /**
     * The flag is stored as given, with a synchronous commit().
     */
    public static void setVcdnWebWarning(Context context, boolean show) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("VCDN_WEB_WARNING0", show);
        editor.commit();
    }
}
