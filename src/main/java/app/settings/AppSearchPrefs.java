/*
 * Saves and loads one boolean under a fixed key in the private "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSearchPrefs {

    /**
     * Reads true when nothing has been stored yet.
     */
    public static boolean getAppSearchBtn(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("app_search_btn", true);
    }

    /**
     * Written with a synchronous commit(), whose success flag is not checked.
     */
    public static void setAppSearchBtn(Context context, boolean appSearchBtn) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("app_search_btn", appSearchBtn);
        editor.commit();
    }
}
