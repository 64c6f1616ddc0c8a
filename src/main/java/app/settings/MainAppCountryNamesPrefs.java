/*
 * Holds country names as one unparsed string in the "Global" preferences file; reads return an
 * empty string until a value is saved, and passing null to the setter removes the key again.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class MainAppCountryNamesPrefs {
    public static String getMainAppCountryNames(Context context){
        String s;
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        s = p.getString("main_app_country_names","");
        return s;
    }

    public static void setMainAppCountryNames(Context context, String state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("main_app_country_names",state);
        editor.commit();
    }

}
