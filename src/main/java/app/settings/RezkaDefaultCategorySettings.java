/*
 * Stores the rezka_default_category_id string in the shared "Global" preferences, writing it with
 * a synchronous commit.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaDefaultCategorySettings {

    public static void setRezkaDefaultCategoryId(Context mContext, String cat_id){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("rezka_default_category_id", cat_id);
        editor.commit();
    }

    public static String getRezkaDefaultCategoryId(Context mContext){
        SharedPreferences settings = mContext.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Returns "nav_new_items" until another category id is stored.
        return settings.getString("rezka_default_category_id", "nav_new_items");
    }
}
