package torrent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import ru.dalsanix.khd.app.R;

/**
 * Hands a torrent to the torrent app the user has: a downloaded .torrent file, a link to one, or
 * a magnet link. Without such an app a toast says so.
 */
public class TorrentIntents {

    public static void openTorrentFile(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The explicit type offers apps registered for torrent files instead of a generic file
        // viewer.
        intent.setDataAndType(Uri.fromFile(file), "application/x-bittorrent");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, intent);
    }

    public static void openTorrentLink(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Typed as a torrent, the link goes to torrent apps instead of a browser.
        intent.setDataAndType(Uri.parse(url), "application/x-bittorrent");
        start(activity, intent);
    }

    public static void openMagnet(Activity activity, String magnet) {
        // The magnet link carries no type, so apps are matched by the link's scheme.
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(magnet)));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.torrent_app_not_found, Toast.LENGTH_SHORT).show();
        }
    }
}
