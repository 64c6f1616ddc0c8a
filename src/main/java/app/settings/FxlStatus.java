/*
 * Keeps the boolean flag FXLSTS in the Global preferences, false until set. The setter commits
 * synchronously, so a read right after returns the new value.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FxlStatus {
    public static boolean isFxlsts(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("FXLSTS",false);
    }

    public static void setFxlsts(Context context, boolean fxl){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("FXLSTS", fxl);
        editor.commit();
    }
}
