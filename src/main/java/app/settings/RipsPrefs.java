/*
 * Stores a comma-separated list of labels under rips in the "Global" preferences, with a built-in
 * list as the default.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RipsPrefs {

    public static String getRips(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // The default mixes casing (both "4K UHD" and "4kuhd" appear) and has no spaces after
        // commas; any splitting or matching is left to callers.
        return setting.getString("rips", "WEB-DLRIP,WEBRIP,HDTVRIP,TS,SATRIP,BDRIP,CAM,4K UHD,DVDRIP,4kuhd");
    }

    public static void setRips(Context context, String rips) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("rips", rips);
        editor.commit();
    }

}
