/*
 * Stores the filter_years string in the shared "Global" preferences, writing it with a synchronous
 * commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class YearsFilterSettings {

    public static void setFilterYears(Context context, String years){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("filter_years", years);
        editor.commit();
    }

    public static String getFilterYears(Context context){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns the raw string without parsing it, or an empty string when the key is unset.
        return settings.getString("filter_years", "");
    }
}
