/*
 * Holds one boolean flag under a single key in the private "Global" preferences file.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class FilmixSyncPrefs2 {

    /**
     * Defaults to true before any value is saved.
     */
    public static boolean getFilmixSyncHistory(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return sharedPref.getBoolean("filmix_sync_history", true);
    }

    /**
     * Persists via commit(), which blocks until the value is written; the result is discarded.
     */
    public static void setFilmixSyncHistory(Context context, boolean filmixSyncHistory) {
        SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("filmix_sync_history", filmixSyncHistory);
        editor.commit();
    }
}
