/*
 * Keeps one string under torrent_skippers in the private Global preferences file. The getter
 * returns an empty string when nothing is stored.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TorrentSkippersPrefs {
    public static String getTorrentSkippers(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return preferences.getString("torrent_skippers", "");
    }

    public static void setTorrentSkippers(Context context, String skippers) {
        SharedPreferences preferences = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The whole value is stored as one string, so callers must agree on any separator used
        // inside it.
        editor.putString("torrent_skippers", skippers);
        editor.commit();
    }
}
