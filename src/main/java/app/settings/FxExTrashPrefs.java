/*
 * Writes one string under its key in the "Global" preferences file and commits it synchronously; a
 * null string removes the key.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FxExTrashPrefs {
    public static void setFxExTrash(Context context, String state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("FX_EX_TRASH", state);
        editor.commit();
    }
}
