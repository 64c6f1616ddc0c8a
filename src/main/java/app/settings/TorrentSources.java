/*
 * Holds on/off switches for search sources, one static nested class per source, each reading, and
 * most also writing, its own torrent_ key in the "Global" preferences. getSourceNames reads
 * fourteen of these switches in a fixed order and joins the labels of the enabled ones into one
 * comma-separated string. Rutracker, Rarbg, Megapeer and Toloka are not read there. Rutracker and
 * Toloka have getters only, so nothing in this file can change their stored values.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class TorrentSources {

    /**
     * Switch stored under torrent_1337to, on by default. Every nested class follows the same
     * pattern: getEnabled returns the stored boolean, and setEnabled, where present, commits a new
     * one before returning.
     */
    public static class Torrent1337x {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_1337to",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_1337to", enabled);
            editor.commit();
        }
    }

    /**
     * Switch stored under torrent_fasttorrent, on by default.
     */
    public static class FastTorrent {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_fasttorrent",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_fasttorrent", enabled);
            editor.commit();
        }
    }

    /**
     * Switch stored under torrent_filmix despite the class name Filmix2; getSourceNames gives it
     * its own label, without the 2.
     */
    public static class Filmix2 {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_filmix",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_filmix", enabled);
            editor.commit();
        }
    }

    /**
     * Switch stored under torrent_kinopad, on by default.
     */
    public static class Kinopad {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_kinopad",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_kinopad", enabled);
            editor.commit();
        }
    }

    /**
     * Switch stored under torrent_kinozal, on by default.
     */
    public static class Kinozal {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_kinozal",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_kinozal", enabled);
            editor.commit();
        }
    }

    /**
     * Switch stored under torrent_nnm, on by default; its label in getSourceNames is NNM-Club.
     */
    public static class NnmClub {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_nnm",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_nnm", enabled);
            editor.commit();
        }
    }

    /**
     * Switch stored under torrent_piratbit, on by default.
     */
    public static class Piratbit {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_piratbit",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_piratbit", enabled);
            editor.commit();
        }
    }

    /**
     * Switch stored under torrent_kdhtrck, on by default; getSourceNames shows it with the label
     * Rutracker, while the separate Rutracker class below is never read there.
     */
    public static class KdhTracker {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_kdhtrck",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_kdhtrck", enabled);
            editor.commit();
        }
    }

    /**
     * Switch stored under torrent_rutor, on by default.
     */
    public static class Rutor {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_rutor",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_rutor", enabled);
            editor.commit();
        }
    }

    /**
     * Switch stored under torrent_searchtor, on by default.
     */
    public static class Searchtor {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_searchtor",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_searchtor", enabled);
            editor.commit();
        }
    }

    /**
     * The only switch here that defaults to off, so with nothing stored getSourceNames leaves its
     * label out.
     */
    public static class TorrentBy {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_torrentby",false);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_torrentby", enabled);
            editor.commit();
        }
    }

    /**
     * Switch stored under torrent_underverse, on by default.
     */
    public static class Underverse {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_underverse",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_underverse", enabled);
            editor.commit();
        }
    }

    /**
     * Switch stored under torrent_yohoho, on by default.
     */
    public static class Yohoho {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_yohoho",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_yohoho", enabled);
            editor.commit();
        }
    }

    /**
     * Switch stored under torrent_yts, on by default; its label in the list is YTS.
     */
    public static class Yts {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_yts",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_yts", enabled);
            editor.commit();
        }
    }

    /**
     * Read-only switch under torrent_rutracker, on by default; there is no setter for it here, and
     * getSourceNames does not read it.
     */
    public static class Rutracker {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_rutracker",true);
        }

    }

    /**
     * Switch stored under torrent_rarbg, on by default; it can be set but is left out of
     * getSourceNames.
     */
    public static class Rarbg {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_rarbg",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_rarbg", enabled);
            editor.commit();
        }
    }

    /**
     * Switch stored under torrent_megapeer, on by default; it can be set but is left out of
     * getSourceNames.
     */
    public static class Megapeer {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_megapeer",true);
        }

        public static void setEnabled(Context context, boolean enabled) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("torrent_megapeer", enabled);
            editor.commit();
        }
    }

    /**
     * Read-only switch under torrent_toloka, on by default, with no setter here and no place in
     * getSourceNames.
     */
    public static class Toloka {

        public static boolean getEnabled(Context context) {
            SharedPreferences sharedPref = context.getSharedPreferences("Global", Context.MODE_PRIVATE);
            return sharedPref.getBoolean("torrent_toloka",true);
        }
    }

    /**
     * Appends "label, " for each enabled switch in the order below, then removes the trailing
     * separator. With nothing stored, thirteen of the fourteen labels appear, because only
     * TorrentBy defaults to off.
     */
    public static String getSourceNames(Context context) {
        String TorNames = "";
        if (Torrent1337x.getEnabled(context)) {
            TorNames = TorNames + "1337x.to, ";
        }
        if (FastTorrent.getEnabled(context)) {
            TorNames = TorNames + "Fast-torrent, ";
        }
        if (Filmix2.getEnabled(context)) {
            TorNames = TorNames + "Filmix, ";
        }
        if (Kinopad.getEnabled(context)) {
            TorNames = TorNames + "Kinopad, ";
        }
        if (Kinozal.getEnabled(context)) {
            TorNames = TorNames + "Kinozal, ";
        }
        if (NnmClub.getEnabled(context)) {
            TorNames = TorNames + "NNM-Club, ";
        }
        if (Piratbit.getEnabled(context)) {
            TorNames = TorNames + "Piratbit, ";
        }
        if (KdhTracker.getEnabled(context)) {
            TorNames = TorNames + "Rutracker, ";
        }
        if (Rutor.getEnabled(context)) {
            TorNames = TorNames + "Rutor, ";
        }
        if (Searchtor.getEnabled(context)) {
            TorNames = TorNames + "Searchtor, ";
        }
        if (TorrentBy.getEnabled(context)) {
            TorNames = TorNames + "TorrentBy, ";
        }
        if (Underverse.getEnabled(context)) {
            TorNames = TorNames + "Underverse, ";
        }
        if (Yohoho.getEnabled(context)) {
            TorNames = TorNames + "Yohoho, ";
        }
        if (Yts.getEnabled(context)) {
            TorNames = TorNames + "YTS, ";
        }


        // trim drops the final space and the check below drops the final comma: with only Kinozal
        // and Rutor on, "Kinozal, Rutor, " becomes "Kinozal, Rutor". With every switch off, the
        // string stays empty and the comma check does nothing.
        TorNames = TorNames.trim();
        if(TorNames.endsWith(",")) {
            TorNames = TorNames.substring(0,TorNames.length()-1);
        }

        return TorNames;
    }

}
