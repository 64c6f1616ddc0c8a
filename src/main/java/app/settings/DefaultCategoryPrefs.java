/*
 * Reads a default category name from the "Global" preferences; this class has no setter.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultCategoryPrefs {

    public static String getDefaultCategory(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns the fixed literal shown whenever main_app_def_cat is unset.
        return setting.getString("main_app_def_cat", "Новинки");
    }

}
