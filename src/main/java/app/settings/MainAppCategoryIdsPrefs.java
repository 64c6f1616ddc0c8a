/*
 * Saves category ids as one space-separated string in the "Global" file and parses that string
 * back into an Integer array on read.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class MainAppCategoryIdsPrefs {
    public static Integer[] getMainAppCategoryIds(Context context){
        String s;
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        s = p.getString("main_app_category_sel_ids","");
        // An absent or empty value yields an empty array; otherwise "3 7 12" becomes [3, 7, 12],
        // and any non-numeric token, including the empty one from a double space, throws
        // NumberFormatException.
        if(s.length() > 0) {
            String[] ss = s.split(" ");
            Integer[] ints = new Integer[ss.length];
            for(int i = 0; i < ss.length; i ++ ){
                ints[i] = Integer.parseInt(ss[i]);
            }
            return ints;
        } else {
            return new Integer[0];
        }
    }

    public static void setMainAppCategoryIds(Context context, String state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("main_app_category_sel_ids",state);
        editor.commit();
    }

}
