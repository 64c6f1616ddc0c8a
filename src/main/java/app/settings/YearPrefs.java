/*
 * Stores the string main_app_year in the Global preferences; an empty string is returned until a
 * value is committed.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class YearPrefs {
    public static String getMainAppYear(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("main_app_year", "");
    }
    public static void setMainAppYear(Context context,String value){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("main_app_year", value);
        editor.commit();
    }
}
