package ru.dalsanix.khd.app.Extensions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.domain.DownloaderLauncher;
import app.settings.CastDevices;
import app.settings.DefaultPlayActionSettings;
import app.settings.PlaybackPositions;
import app.settings.PlayerPrefs;
import app.settings.VideoPlayerList;

import ru.dalsanix.khd.app.Player;

/**
 * Hands a resolved stream to what the title page asked for (DefaultPlayActionSettings: 0 play,
 * 1 cast, 2 download) and keeps the playback position of a key. A key of "0" (trailers,
 * playlists) has no position.
 */
public class VideoLauncher {
    /** Request code of the player. */
    public static final int PLAYER_REQUEST = 1;
    /** The key the last player launch read its position by; that player's result is saved there. */
    private static String launchedKey;

    /**
     * Plays url with title; uris/titles are the rest of a playlist for players that take one,
     * subtitles/subtitleNames the subtitle tracks.
     */
    public static void launch(Activity activity, String url, String title, Uri[] uris, String key,
                              String[] titles, Uri[] subtitles, String[] subtitleNames) {
        // Actions 1 and 2 return before any position is read or launchedKey is set. Any other
        // value, 0 included, plays.
        switch (DefaultPlayActionSettings.getDefaultPlayAction(activity)) {
            case 1:
                CastDevices.castVideo(activity, url, title);
                return;
            case 2:
                DownloaderLauncher.launchDownloader(activity, url, title);
                return;
        }
        String player = PlayerPrefs.getPlayer(activity);
        Intent intent;
        // The built-in player gets only the url. Title, position, playlist and subtitle extras go
        // to external players.
        if (player.equals("Встроенный плеер")) {
            intent = new Intent(activity, Player.class).putExtra("u", url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*");
            intent.putExtra("title", title);
            // Key "0" sends no position, so trailers and playlists start at the beginning.
            if (!"0".equals(key)) intent.putExtra("position", PlaybackPositions.loadPosition(key).intValue());
            if (uris != null) {
                intent.putExtra("video_list", uris);
                intent.putExtra("video_list.name", titles);
            }
            if (subtitles != null) {
                intent.putExtra("subs", subtitles);
                intent.putExtra("subs.name", subtitleNames);
            }
            // Asks the player to return its position in the result that handleResult reads.
            intent.putExtra("return_result", true);
            String pack = playerPackage(activity, player);
            if (pack != null) {
                intent.setPackage(pack);
            } else {
                // "Всегда спрашивать" or an unknown name: the system chooser.
                intent = Intent.createChooser(intent, title);
            }
        }
        // This is set just before starting, so the result of this launch is saved under this key.
        launchedKey = key;
        activity.startActivityForResult(intent, PLAYER_REQUEST);
    }

    /**
     * Stores the position a player returns ("position" from MX Player and the built-in players,
     * "extra_position" from VLC) under the key its launch read (callers may pass the title's key
     * for an episode's launch), else under key; a finished video starts from the beginning next
     * time. Results without a position (such as the ad screen's) change nothing.
     */
    public static void handleResult(int requestCode, int resultCode, Intent data, String key) {
        // launchedKey is never cleared, so after any player launch it overrides the key passed in.
        if (launchedKey != null) key = launchedKey;
        if (resultCode != Activity.RESULT_OK || data == null || "0".equals(key))
            return;
        // The int "position" wins when present. Otherwise VLC's long "extra_position" is cut to
        // int; for example, 95000 stays 95000. Without either the value is -1.
        long position = data.getIntExtra("position", (int) data.getLongExtra("extra_position", -1));
        if ("playback_completion".equals(data.getStringExtra("end_by")))
            position = 0;
        // A negative value means no position came back, and the stored one stays.
        if (position >= 0)
            PlaybackPositions.savePosition(key, String.valueOf(position));
    }

    /** The package behind a player name of VideoPlayerList, or null when there is none. */
    private static String playerPackage(Activity activity, String player) {
        switch (player) {
            case "MX Player": return VideoPlayerList.getMxPlayerPackage(activity);
            case "VLC Player": return "org.videolan.vlc";
            case "ViMu Player": return "net.gtvbox.videoplayer";
            case "KMPlayer": return "com.kmplayer";
            case "321 Player": return "my.bhul.video.player";
            case "BSPlayer": return "com.bsplayer.bspandroid.free";
            case "MoboPlayer": return "com.clov4r.android.nil.noplug";
            case "GOM Player": return "com.gretech.gomplayerko";
            case "Google Фото": return "com.google.android.apps.photos";
            case "Mi Видео": return "com.miui.videoplayer";
            case "Wiseplay": return "com.wiseplay";
            case "nPlayer": return "com.newin.nplayer.pro";
            case "Night Player": return "com.rz.night.player";
            default: return null;
        }
    }
}
