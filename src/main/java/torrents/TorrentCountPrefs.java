package torrents;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Number of torrent results chosen on the torrent settings screen, kept in the "Global" file like
 * the other torrent settings.
 */
public class TorrentCountPrefs {

    public static int getCount(Context context) {
        // Returns 50 until setCount has stored a value.
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE).getInt("torrents_count", 50);
    }

    public static void setCount(Context context, int count) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putInt("torrents_count", count);
        // commit() writes to disk on the calling thread before returning.
        editor.commit();
    }
}
