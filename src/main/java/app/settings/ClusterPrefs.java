/*
 * Keeps one string under cluster_xxx in the private Global preferences file and returns an empty
 * string when nothing is stored.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellato.global.frameworks.App;

public class ClusterPrefs {
    public static String getCluster() {
        // Both methods take their Context from App.getPellatoContext() rather than from a
        // parameter, so they depend on that call to reach the preferences file.
        Context context = App.getPellatoContext();
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getString("cluster_xxx", "");
    }

    public static void setCluster(String value) {
        Context context = App.getPellatoContext();
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("cluster_xxx", value);
        editor.commit();
    }
}
