/*
 * Exposes a double setting but stores it as an int under torrent_skip_if_bigger in the private
 * Global preferences file. The getter returns 0.0 when unset.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TorrentSkipSizePrefs {
    public static double getTorrentSkipIfBigger(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getInt("torrent_skip_if_bigger", 0);
    }

    public static void setTorrentSkipIfBigger(Context context, double skipIfBigger) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The cast truncates toward zero, so 2.9 is stored as 2 and -2.9 as -2. The getter then
        // widens the int back, returning 2.0.
        editor.putInt("torrent_skip_if_bigger", (int)skipIfBigger);
        editor.commit();
    }
}
