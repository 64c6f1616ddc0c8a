/*
 * Keeps one string under key FLOOK in the private Global preferences file and returns an empty
 * string when unset. Like the cluster setting, it takes its Context from App.getPellatoContext()
 * instead of from the caller.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class FlookPrefs {
    public static String getFlook() {
        Context context = App.getPellatoContext();
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getString("FLOOK", "");
    }

    public static void setFlook(String value) {
        Context context = App.getPellatoContext();
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("FLOOK", value);
        editor.commit();
    }
}
