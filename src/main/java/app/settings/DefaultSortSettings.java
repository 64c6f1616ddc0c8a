/*
 * Stores the default_sort_by string in the shared "Global" preferences, written with a synchronous
 * commit on the calling thread.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultSortSettings {

    public static void setDefaultSortBy(Context context, String tab_id){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("default_sort_by", tab_id);
        editor.commit();
    }

    public static String getDefaultSortBy(Context context){
        SharedPreferences settings = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns "date" when nothing has been stored yet.
        return settings.getString("default_sort_by", "date");
    }
}
