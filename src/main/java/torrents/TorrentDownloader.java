/*
 * Downloads one URL synchronously into the torrents folder and reports the result by toast; every
 * failure collapses into one generic message.
 */
package torrents;

import android.app.Activity;
import android.widget.Toast;

import java.io.File;

import app.misc.NetworkClients;

import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

import ru.dalsanix.khd.app.R;

import torrent.TorrentPaths;

/**
 * Saves a .torrent file under the torrents folder and tells the user where it went. The request
 * is blocking, like the other torrent downloads of the app.
 */
public class TorrentDownloader {
    public static void download(String url, Activity activity, String fileName) {
        try {
            // fileName is joined to downloadDirectory by plain concatenation, with no separator
            // added.
            File file = new File(TorrentPaths.downloadDirectory + fileName);
            Response response = NetworkClients.createSimpleClient().newCall(new Request.Builder().url(url).build()).execute();
            // A non-2xx status closes the response and throws, so it reaches the same error toast
            // as a network failure.
            if (!response.isSuccessful()) {
                response.close();
                throw new IllegalStateException("HTTP " + response.code());
            }
            // The body streams straight into the file through Okio, without being held whole in
            // memory.
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            sink.writeAll(response.body().source());
            sink.flush();
            sink.close();
            Toast.makeText(activity, String.format("Торрент файл загружено по пути %s", file.getPath()), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(activity, activity.getString(R.string.torrent_download_error), Toast.LENGTH_SHORT).show();
        }
    }
}
