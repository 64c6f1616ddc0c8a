/*
 * Checks whether two companion packages are installed and opens their screens. The film or search
 * query goes along as intent extras, together with a light/dark theme flag; the player-screen
 * intent also carries quality, default action, cast and player preferences.
 */
package ru.dalsanix.khd.app.Helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import ru.veldetra.lib.torrents.gui.Search;

public class Launchers {
    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, so the catch is what
     * yields false.
     */
    public static boolean checkMW(Context c)
    {
        boolean found = true;
        try
        {
            PackageInfo info = c.getPackageManager().getPackageInfo("ru.veldetra.lib.mw", 0);
            if (info == null)
                found = false;
        }
        catch (Exception e)
        {
            found = false;
        }
        return found;
    }
    public static void Moonwalk(Context c, String filmurl, String filmname)
    {
        // The flag stays true unless the theme name contains "Dark" and not "White". "White" is
        // tested first, so a name containing both gives true.
        Boolean theme_type = true;
        if(Settings.Theme.GetTheme(c).contains("White")){
            theme_type = true;
        }
        else if(Settings.Theme.GetTheme(c).contains("Dark")){
            theme_type = false;
        }
        Intent mwintent = new Intent(Intent.ACTION_VIEW);
        mwintent.setPackage("ru.veldetra.lib.mw");
        // The explicit component names the activity inside that package.
        mwintent.setComponent(new ComponentName("ru.veldetra.lib.mw", "ru.veldetra.lib.mw.gui.Moonwalk"));
        mwintent.putExtra("u", filmurl);
        mwintent.putExtra("t", theme_type);
        mwintent.putExtra("n", filmname);
        mwintent.putExtra("q", Settings.Quality.GetQuality(c));
        mwintent.putExtra("type", Settings.DEFAULT_PLAY_ACTION.get(c));
        // PLAYER_PACKAGE, as shown, always returns "", so the player extra is an empty string.
        mwintent.putExtra("cast", Cast.CAST_PACKAGE(c));
        mwintent.putExtra("player", PlayerHelper.PLAYER_PACKAGE(c));
        c.startActivity(mwintent);
    }
    public static boolean checkTorrent(Context c)
    {
        boolean found = true;
        try
        {
            PackageInfo info = c.getPackageManager().getPackageInfo("ru.veldetra.lib.torrents", 0);
            if (info == null)
                found = false;
        }
        catch (Exception e)
        {
            found = false;
        }
        return found;
    }
    public static void Torrent(Context c, String q, String type)
    {
        Boolean theme_type = true;
        if(Settings.Theme.GetTheme(c).contains("White")){
            theme_type = true;
        }
        else if(Settings.Theme.GetTheme(c).contains("Dark")){
            theme_type = false;
        }
        // Unlike Moonwalk, this targets an imported class resolved within this app's own package,
        // passing q and type with the same theme flag.
        Intent tintent = new Intent(c, Search.class);
        tintent.putExtra("q", q);
        tintent.putExtra("t", theme_type);
        tintent.putExtra("type", type);
        c.startActivity(tintent);
    }
}
