/*
 * Holds the int "grid_columns_land" in the private "Global" preferences. A read returns 0 until a
 * value is stored, so 0 means either unset or an explicitly saved 0.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class GridColumnsLandPrefs {

    public static int getGridColumnsLand(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getInt("grid_columns_land", 0);
    }

    public static void setGridColumnsLand(Context context, int columns) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putInt("grid_columns_land", columns);
        // commit writes synchronously, and its return value is ignored.
        editor.commit();
    }
}
