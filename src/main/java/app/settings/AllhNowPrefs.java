/*
 * Keeps one integer under ALLH_NOW in the private "Global" preferences, which the other settings
 * classes also use; the getter returns 0 until a value has been saved.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class AllhNowPrefs {

    public static int getAllhNow(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return setting.getInt("ALLH_NOW", 0);
    }

    public static void setAllhNow(Context context, int now) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putInt("ALLH_NOW", now);
        // commit blocks until the write reaches disk, and its success flag is dropped here.
        editor.commit();
    }
}
