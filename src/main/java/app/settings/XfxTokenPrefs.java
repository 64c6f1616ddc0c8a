package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class XfxTokenPrefs {
    public static String getXfxToken(Context context) {
        // The stored token is never read back; this always yields an empty string.
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return "";
    }

    /**
     * The token is written under "xfxtoken" and committed synchronously before returning.
     */
    public static void setXfxToken(Context context, String token) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("xfxtoken", token);
        editor.commit();
    }
}
