package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class RezkaUserPassPrefs {
    /**
     * Stores the password string as plain text under "rezka_user_pass" in the "Global" file.
     */
    public static void setRezkaUserPass(Context context, String val){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("rezka_user_pass", val);
        editor.commit();
    }
}
