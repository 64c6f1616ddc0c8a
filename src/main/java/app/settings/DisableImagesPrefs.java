/*
 * Holds a boolean in the "Global" preferences file that reads false until set; getter and setter
 * share one key string, so renaming it in only one method would orphan stored values.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class DisableImagesPrefs {
    public static boolean getDisableImages(Context context) {
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getBoolean("disable_images", false);
    }

    public static void setDisableImages(Context context, boolean state) {
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("disable_images", state);
        editor.commit();
    }
}
