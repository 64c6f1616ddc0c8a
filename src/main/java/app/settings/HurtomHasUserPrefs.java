package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class HurtomHasUserPrefs {

    /**
     * false is returned until a value has been stored.
     */
    public static boolean getHurtomHasUser(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getBoolean("hurtom_has_user", false);
    }
}
