/*
 * Stores one string under a key of the "Global" preferences file; the getter returns the string
 * "0" while the key is absent, and passing null to the setter removes the key.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AllhDatePrefs {

    public static String getAllhDate(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getString("ALLH_DATE", "0");
    }

    public static void setAllhDate(Context context, String date){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("ALLH_DATE", date);
        editor.commit();
    }

}
