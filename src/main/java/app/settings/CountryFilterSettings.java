/*
 * Saves the country filter as one space-separated string of integer ids under
 * filter_selected_countries. On read, it parses that string back into an Integer array.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class  CountryFilterSettings {

    public static void setFilterSelectedCountries(Context context, String ids){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("filter_selected_countries", ids);
        editor.commit();
    }

    public static Integer[] getFilterSelectedCountries(Context context){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        String ids = settings.getString("filter_selected_countries","");
        Integer[] map;
        // An empty or absent value returns an empty array; without this check, split would yield
        // one empty token and parseInt would throw.
        if (ids.length() > 0 ) {
            String[] array = ids.split(" ");
            map = new Integer[array.length];
            // For example, "3 17" gives {3, 17}. A doubled or leading space, or any non-numeric
            // token, makes parseInt throw NumberFormatException to the caller.
            for (int i = 0; i < array.length; i++)
                map[i] = Integer.parseInt(array[i]);
            return map;
        } else {
            return new Integer[0];
        }
    }
}
