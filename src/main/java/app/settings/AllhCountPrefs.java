/*
 * Stores one int under a key of the private "Global" preferences file, returning 5 until a value
 * has been written; the setter commits synchronously before returning.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AllhCountPrefs {
    public static int getAllhCount(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getInt("ALLH_COUNT1", 5);
    }

    public static void setAllhCount(Context context, int count){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt("ALLH_COUNT1", count);
        editor.commit();
    }
}
