/*
 * Only ever writes true under its key in the "Global" file; the mode argument 0 is the value of
 * Context.MODE_PRIVATE.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class DonateButtonPrefs {
    public static void markDonateButtonShown(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", 0);
        SharedPreferences.Editor editor = p.edit();
        editor.putBoolean("donate_btn_show", true);
        editor.commit();
    }

}
