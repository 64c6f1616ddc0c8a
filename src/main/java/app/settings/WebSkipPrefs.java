/*
 * Keeps one int under web_skip_now in the private Global preferences file. The getter returns 0
 * when nothing is stored.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class WebSkipPrefs {
    public static int getWebSkipNow(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getInt("web_skip_now", 0);
    }

    public static void setWebSkipNow(Context context, int webSkipNow) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A stored 0 reads back the same as a never-written key.
        editor.putInt("web_skip_now", webSkipNow);
        editor.commit();
    }
}
