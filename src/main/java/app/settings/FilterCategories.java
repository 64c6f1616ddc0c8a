/*
 * Stores the filter categories as one string under filter_categories in the "Global" preferences;
 * how the string is formatted is up to callers.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Категории фильтра.
 */
public class FilterCategories {

    public static String getFilterCategories(Context c) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // An empty string means no categories have been saved yet.
        return sharedPref.getString("filter_categories", "");
    }

    public static void setFilterCategories(Context c, String categories) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("filter_categories", categories);
        editor.commit();
    }
}
