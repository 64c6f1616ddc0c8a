/*
 * Reads and writes the int under key "ALLH_SIZE" in the private "Global" preferences file,
 * returning 10 while nothing has been saved.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AllhSizePrefs {

    public static int getAllhSize(Context context) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sPref.getInt("ALLH_SIZE",10);
    }

    public static void setAllhSize(Context context, int size) {
        SharedPreferences sPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sPref.edit();
        editor.putInt("ALLH_SIZE", size);
        // commit writes synchronously, and its success flag is ignored.
        editor.commit();
    }
}
