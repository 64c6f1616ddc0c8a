/*
 * Stores a user name string in the "Global" preferences file, returning an empty string when none
 * is saved; passing null to the setter removes the key, so the empty default returns.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaUserNamePrefs {
    public static String getRezkaUserName(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getString("rezka_user_name", "");
    }

    public static void setRezkaUserName(Context context, String val){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("rezka_user_name", val);
        editor.commit();
    }
}
