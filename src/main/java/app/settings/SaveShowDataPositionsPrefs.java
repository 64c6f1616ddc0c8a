/*
 * Holds a boolean under the key "save_show_data_postions" in the private "Global" preferences,
 * reading false until it is set.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveShowDataPositionsPrefs {

    public static boolean getSaveShowDataPositions(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Both methods must keep the key spelled exactly like this, because renaming it would
        // orphan values already saved.
        return sPref.getBoolean("save_show_data_postions", false);
    }

    public static void setSaveShowDataPositions(Context context, boolean check) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putBoolean("save_show_data_postions", check);
        ed.commit();
    }
}
