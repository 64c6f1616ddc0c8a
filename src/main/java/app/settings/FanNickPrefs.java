/*
 * Keeps a nickname under FANNICK in the "Global" preferences, empty until set, through the
 * App.getPellatoContext context.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class FanNickPrefs {

    public static String getFanNick() {
        SharedPreferences setting = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE);
        return setting.getString("FANNICK", "");
    }

    public static void setFanNick(String nick) {
        SharedPreferences.Editor editor = App.getPellatoContext().getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("FANNICK", nick);
        // apply writes in the background: a read right after sees the new value in memory, but the
        // disk write may not have finished.
        editor.apply();
    }
}
