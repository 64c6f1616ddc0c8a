package torrent;

import android.os.Environment;

import java.io.File;

/**
 * Where torrent files go: kept downloads in PellaTo/Torrents, the files handed straight to a
 * torrent app in PellaTo/Temp (the folders StorageHelper.createAppFolders makes). Each temp file is
 * overwritten by the next download of its kind.
 */
public class TorrentPaths {
    /** Ends with the separator, so a file name can be appended. */
    public static final String downloadDirectory = Environment.getExternalStorageDirectory() + "/PellaTo/Torrents/";
    /**
     * Distinct fixed names in one folder, so a download only ever overwrites the previous file of
     * its own kind, never another kind's file.
     */
    public static final File tempTorrentFile = new File(Environment.getExternalStorageDirectory() + "/PellaTo/Temp/rutracker.torrent");
    public static final File torrentFile = new File(Environment.getExternalStorageDirectory() + "/PellaTo/Temp/file.torrent");
    public static final File tolokaFile = new File(Environment.getExternalStorageDirectory() + "/PellaTo/Temp/toloka.torrent");
}
