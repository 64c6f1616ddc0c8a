/*
 * Stores a grid column count under grid_columns in the "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class GridColumnsPrefs {

    public static int getGridColumns(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns 0 when nothing is stored. Neither method checks the range, so zero or negative
        // counts round-trip as given.
        return setting.getInt("grid_columns", 0);
    }

    public static void setGridColumns(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putInt("grid_columns", count);
        editor.commit();
    }
}
