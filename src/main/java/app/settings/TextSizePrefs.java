/*
 * Persists one float under a fixed key in the private "Global" preferences file.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TextSizePrefs {

    /**
     * The int literal 14 widens to 14.0f, which is returned when nothing is stored.
     */
    public static float getTextSize(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getFloat("text_size", 14);
    }

    /**
     * Any float is accepted without a range check and written with a synchronous commit().
     */
    public static void setTextSize(Context context, float textSize) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat("text_size", textSize);
        editor.commit();
    }
}
