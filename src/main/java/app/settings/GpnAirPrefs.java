/*
 * Keeps one string under gpn_air in the "Global" preferences. It reads as empty text when nothing
 * has been saved and is rewritten with a synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class GpnAirPrefs {

    public static String getGpnAir(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return setting.getString("gpn_air", "");
    }

    public static void setGpnAir(Context context, String air) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("gpn_air", air);
        editor.commit();
    }
}
