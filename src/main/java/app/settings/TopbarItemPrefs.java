/*
 * Keeps one string under default_topbar_item in the private Global preferences file, which the
 * other settings classes here also use.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TopbarItemPrefs {
    public static String getDefaultTopbarItem(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // When no value has been stored, the getter returns "news", so a fresh install starts with
        // that item.
        return preferences.getString("default_topbar_item", "news");
    }

    public static void setDefaultTopbarItem(Context context, String item) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("default_topbar_item", item);
        editor.commit();
    }
}
