/*
 * Stores and reads the user's country string under countryuser in the Global preferences. An unset
 * value reads back as an empty string, so callers must handle that case.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class CountryUser {
    public static String getCountryUser(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("countryuser","");
    }

    public static void setCountryUser(Context context, String countryuser){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("countryuser", countryuser);
        editor.commit();
    }
}
