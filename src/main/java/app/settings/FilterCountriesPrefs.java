/*
 * Stores one free-form string under a fixed key in the private "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilterCountriesPrefs {

    /**
     * An unset key gives the empty string.
     */
    public static String getFilterCountries(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getString("filter_countries", "");
    }

    /**
     * A null argument removes the key, so the next get returns the empty string.
     */
    public static void setFilterCountries(Context context, String filterCountries) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("filter_countries", filterCountries);
        editor.commit();
    }
}
