/*
 * Keeps a string under main_app_categories in the Global preferences. An unset value reads as an
 * empty string, and any format inside the string is left to the callers.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class MainAppCategories {
    public static String getMainAppCategories(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("main_app_categories","");
    }

    public static void setMainAppCategories(Context context, String lev){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("main_app_categories", lev);
        editor.commit();
    }
}
