/*
 * Stores the default_sort_by_year value as a string in the shared "Global" preferences, written
 * with a synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultSortByYearSettings {

    public static void setDefaultSortByYear(Context context, String tab_id){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("default_sort_by_year", tab_id);
        editor.commit();
    }

    public static String getDefaultSortByYear(Context context){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // When the key is absent, the fallback is the string "0", not an int.
        return settings.getString("default_sort_by_year", "0");
    }
}
