/*
 * Keeps the flag torrent_skip_if_no_seed in the Global preferences, false until set. It is read
 * and written through the passed Context with synchronous commits.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TorrentSkipNoSeed {
    public static boolean isTorrentSkipIfNoSeed(Context context){
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getBoolean("torrent_skip_if_no_seed",false);
    }

    public static void setTorrentSkipIfNoSeed(Context context, boolean boll){
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("torrent_skip_if_no_seed", boll);
        editor.commit();
    }
}
