/*
 * Stores the chosen list type as a string under list_type in the "Global" preferences, with a
 * default taken from app resources.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import ru.dalsanix.khd.app.R;

public class ListType {

    public static String getListType(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // The default is the first entry of R.array.new_items_list_types_array, looked up on every
        // call, so it follows the current resource values.
        String list_type = context.getResources().getStringArray(R.array.new_items_list_types_array)[0];
        return sharedPref.getString("list_type", list_type);
    }

    public static void setListType(Context context, String list_type) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("list_type", list_type);
        editor.commit();
    }
}
