/*
 * Stores category names as a single string in the "Global" preferences file and returns it
 * unparsed, or an empty string when nothing was saved; any splitting or formatting is left to
 * callers.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class MainAppCategoryNamesPrefs {
    public static String getMainAppCategoryNames(Context context){
        String s;
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        s = p.getString("main_app_category_names","");
        return s;
    }

    public static void setMainAppCategoryNames(Context context, String state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("main_app_category_names",state);
        editor.commit();
    }

}
