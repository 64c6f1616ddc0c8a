/*
 * Holds a boolean under playlist_autostart in the "Global" preferences.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class PlaylistAutostartPrefs {
    public static boolean getPlaylistAutostart(Context context) {
        SharedPreferences setting = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        // Defaults to true, so the flag reads as on until false is stored explicitly.
        return setting.getBoolean("playlist_autostart", true);
    }

    public static void setPlaylistAutostart(Context context, boolean state) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Global", Context.MODE_PRIVATE).edit();
        editor.putBoolean("playlist_autostart", state);
        editor.commit();
    }

}
