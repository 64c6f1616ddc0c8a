/*
 * Keeps a torrent sort key as a string in the "Global" preferences file, returning "date" until
 * the setter stores another value; the stored string is not checked against any list.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TorrentSortingPrefs {

    public static String getTorrentSorting(Context context){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        return p.getString("torrent_sorting", "date");
    }

    public static void setTorrentSorting(Context context,String state){
        SharedPreferences p = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putString("torrent_sorting", state);
        editor.commit();
    }

}
