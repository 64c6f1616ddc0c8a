/*
 * Stores countries as one raw string in the "Global" preferences file; the getter returns it as
 * stored, or an empty string if absent, and the setter commits synchronously without checking the
 * format.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class MainAppCountriesPrefs {
    public static String getMainAppCountries(Context context){
        String s;
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        s = p.getString("main_app_countries","");
        return s;
    }

    public static void setMainAppCountries(Context context, String state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("main_app_countries",state);
        editor.commit();
    }
}
