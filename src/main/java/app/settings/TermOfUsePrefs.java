/*
 * Tracks whether the terms were accepted under key term_of_user; reads give false until
 * setTermOfUse commits true.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TermOfUsePrefs {
    public static boolean getTermOfUse(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("term_of_user", false);
    }
    public static void setTermOfUse(Context context, boolean ischeck){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("term_of_user", ischeck);
        editor.commit();
    }
}
