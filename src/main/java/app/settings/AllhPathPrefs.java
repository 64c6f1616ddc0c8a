/*
 * Keeps one string template under ALLH_PATH in the "Global" preferences, falling back to a
 * built-in template when nothing is stored.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AllhPathPrefs {
    public static String getAllhPath(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // The default carries numbered {0} and {1} placeholders for callers to fill in.
        return setting.getString("ALLH_PATH", "https://bayas.allarknow.online/?token=YOUR_ALLH_TOKEN&name={0}&year={1}");
    }

    public static void setAllhPath(Context context, String path) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("ALLH_PATH", path);
        editor.commit();
    }
}
