/*
 * Returns the string hurtom_sid from the private Global preferences, or an empty string when
 * unset.
 */
package app.settings;

import android.content.Context;

public class HurtomSidPrefs {
    public static String getHurtomSid(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getString("hurtom_sid", "");
    }
}
