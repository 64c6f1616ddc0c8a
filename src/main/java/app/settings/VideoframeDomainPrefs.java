/*
 * Reads one string under default_videoframe_domain from the private Global preferences file. It
 * falls back to a fixed https domain when unset, and this class has no setter.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoframeDomainPrefs {
    public static String getDefaultVideoframeDomain(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getString("default_videoframe_domain", "https://videoframe.space");
    }
}
