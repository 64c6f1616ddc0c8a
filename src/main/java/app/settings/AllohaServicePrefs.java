/*
 * Stores one boolean flag under a single key in the private "Global" preferences file.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AllohaServicePrefs {

    /**
     * Defaults to true until the setter has written the key.
     */
    public static boolean getServiceAlloha(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("service_alloha", true);
    }

    /**
     * commit() writes synchronously on the calling thread, and its result is ignored.
     */
    public static void setServiceAlloha(Context context, boolean serviceAlloha) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("service_alloha", serviceAlloha);
        editor.commit();
    }
}
