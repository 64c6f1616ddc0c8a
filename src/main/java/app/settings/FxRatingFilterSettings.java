/*
 * Stores the filter_by_fx_rating switch in the shared "Global" preferences, writing it with a
 * synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FxRatingFilterSettings {

    public static void setFilterByFxRating(Context context, boolean state){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("filter_by_fx_rating", state);
        editor.commit();
    }

    public static boolean getFilterByFxRating(Context context){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Defaults to false, so this filter stays off until true is stored.
        return settings.getBoolean("filter_by_fx_rating",false);
    }
}
