/*
 * Keeps one integer id under a fixed key in the private "Global" preferences file.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class MainAppYearPrefs {

    /**
     * Returns 0 when the key is unset, so an unset key cannot be told apart from a stored 0.
     */
    public static int getMainAppYearId(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getInt("main_app_year_id", 0);
    }

    /**
     * Saved with a blocking commit().
     */
    public static void setMainAppYearId(Context context, int mainAppYearId) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("main_app_year_id", mainAppYearId);
        editor.commit();
    }
}
