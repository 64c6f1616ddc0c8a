/*
 * Stores the quality choice as the string "Quality" in the private "Global" preferences, read and
 * written through the caller's Context.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class QualityPrefs {

    public static String getQuality(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // The default is the string "0", not an int, so any numeric use needs parsing.
        return sPref.getString("Quality", "0");
    }
    public static void setQuality(Context context, String quality) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString("Quality", quality);
        ed.commit();
    }
}
