/*
 * Stores the default video source as a string under default_video_source in the "Global"
 * preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoSourcePrefs {

    public static String getDefaultVideoSource(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // With nothing stored, a fixed Russian label is returned; callers comparing against it
        // must match that exact text.
        return sharedPref.getString("default_video_source","Всегда спрашивать");
    }

    public static void setDefaultVideoSource(Context context, String source) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("default_video_source", source);
        editor.commit();
    }
}
