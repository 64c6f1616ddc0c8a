/*
 * Stores the filter genres as one string under filter_genres in the "Global" preferences; callers
 * decide its format.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Жанры фильтра.
 */
public class FilterGenres {

    public static String getFilterGenres(Context c) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // An empty string means no genres have been saved yet.
        return sharedPref.getString("filter_genres", "");
    }

    public static void setFilterGenres(Context c, String genres) {
        SharedPreferences sharedPref = c.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("filter_genres", genres);
        editor.commit();
    }
}
