/*
 * Holds the string main_app_sort_by in the Global preferences; reads return "-date" until the
 * setter commits another value.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SortPrefs {
    public static String getMainAppSortBy(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("main_app_sort_by", "-date");
    }
    public static void setMainAppSortBy(Context context,String value){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putString("main_app_sort_by", value);
        editor.commit();
    }
}
