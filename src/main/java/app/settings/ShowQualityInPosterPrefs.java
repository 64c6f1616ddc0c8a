/*
 * Stores the "show_quality_in_poster" boolean in the private "Global" preferences through the
 * caller's Context.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class ShowQualityInPosterPrefs {

    public static boolean getShowQualityInPoster(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Unset means true, so the option stays on until it is saved as false.
        return sPref.getBoolean("show_quality_in_poster", true);
    }

    public static void setShowQualityInPoster(Context context, boolean showQuality) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putBoolean("show_quality_in_poster", showQuality);
        // commit writes synchronously, and its return value is ignored.
        editor.commit();
    }
}
