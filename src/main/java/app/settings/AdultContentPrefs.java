/*
 * Keeps one boolean under key 18_content in the private Global preferences file, which every
 * settings class here shares. The getter returns true when nothing has been stored yet.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AdultContentPrefs {
    public static boolean getAdultContent(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getBoolean("18_content", true);
    }

    public static void setAdultContent(Context context, boolean adultContent) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("18_content", adultContent);
        // commit() writes synchronously before returning, and its boolean success result is not
        // checked.
        editor.commit();
    }
}
