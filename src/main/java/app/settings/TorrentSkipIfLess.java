/*
 * Stores a threshold as an int under torrent_skip_if_less, although the methods use double. The
 * setter truncates, so 2.9 is saved as 2, and the getter returns 0.0 when unset.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TorrentSkipIfLess {
    public static double getTorrentSkipIfLess(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getInt("torrent_skip_if_less",0);
    }

    public static void setTorrentSkipIfLess(Context context, double avg){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putInt("torrent_skip_if_less", (int) avg);
        editor.commit();
    }
}
