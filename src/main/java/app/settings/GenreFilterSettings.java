/*
 * Saves the genre filter as one space-separated string of integer ids under
 * filter_selected_genres. On read, it parses that string back into an Integer array.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class GenreFilterSettings {

    public static void setFilterSelectedGenres(Context context, String ids){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("filter_selected_genres", ids);
        editor.commit();
    }

    public static Integer[] getFilterSelectedGenres(Context context){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        String ids = settings.getString("filter_selected_genres","");
        Integer[] map;
        // An empty or absent value returns an empty array; without this check, split would yield
        // one empty token and parseInt would throw.
        if (ids.length() > 0 ) {
            String[] array = ids.split(" ");
            map = new Integer[array.length];
            // For example, "2 9" gives {2, 9}. A doubled or leading space, or any non-numeric
            // token, makes parseInt throw NumberFormatException to the caller.
            for (int i = 0; i < array.length; i++)
                map[i] = Integer.parseInt(array[i]);
            return map;
        } else {
            return new Integer[0];
        }
    }
}
