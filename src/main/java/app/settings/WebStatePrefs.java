/*
 * Writes one int under web_state in the private Global preferences file and commits it
 * synchronously. This class offers no reading counterpart.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class WebStatePrefs {
    public static void setWebState(Context context, int webState) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("web_state", webState);
        editor.commit();
    }
}
