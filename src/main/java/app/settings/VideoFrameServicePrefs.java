/*
 * Reads the service_videoframe flag from the "Global" preferences; it defaults to true, and this
 * class has no setter.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoFrameServicePrefs {

    public static boolean getVideoFrameService(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return setting.getBoolean("service_videoframe", true);
    }

}
