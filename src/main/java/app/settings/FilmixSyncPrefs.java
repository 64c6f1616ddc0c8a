/*
 * Reads and writes the boolean filmix_sync in the private Global preferences; it counts as true
 * until a false is stored, and each set commits synchronously.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixSyncPrefs {
    public static boolean getFilmixSync(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("filmix_sync", true);
    }
    public static void setFilmixSync(Context context,boolean status){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("filmix_sync", status);
        editor.commit();
    }
}
