/*
 * Starts the torrent Search activity with the query, the type and a theme flag taken from
 * AppThemePrefs. isSearchEnabled always returns false.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;

import ru.veldetra.lib.torrents.gui.Search;

public class TorrentSearchLauncher {

    public static boolean isSearchEnabled(Context context){
        return false;
    }

    public static void openSearch(Context context, String query, String type){

        // t becomes true for a theme containing White and false for one containing Dark; White is
        // tested first. A theme name containing neither keeps the initial true.
        Boolean t = true;
        if(AppThemePrefs.getTheme(context).contains("White")){
            t = true;
        }
        else if (AppThemePrefs.getTheme(context).contains("Dark")){
            t = false;
        }
        Intent search = new Intent(context, Search.class);
        search.putExtra("q", query);
        search.putExtra("t", t);
        search.putExtra("type", type);
        context.startActivity(search);
    }

    public static void clearSearch(Context context, String query, String type){

    }
}
