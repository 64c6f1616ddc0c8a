/*
 * Stores a sorting path string in the "Global" file, returning "&filter=last" until one is saved;
 * the value comes back exactly as stored, leading ampersand included, and is not validated on
 * write.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaSortingPrefs {
    public static String getRezkaSortingPath(Context context){
        String s;
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        s = p.getString("rezka_sorting_path","&filter=last");
        return s;
    }
    public static void setRezkaSortingPath(Context context, String path){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("rezka_sorting_path",path);
        editor.commit();
    }
}
