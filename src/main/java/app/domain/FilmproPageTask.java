/*
 * Parses the Filmpro movie page on the UI thread and plays its trailer. The progress dialog is
 * closed first. The src of the first video tag then becomes the stream URL, which is reported and
 * handed to VideoLauncher.
 */
package app.domain;

import android.app.Activity;
import android.widget.Toast;

import okhttp3.Response;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class FilmproPageTask implements Runnable {
    public final FilmproPageCallback pageCallback;
    public final Response response;

    public FilmproPageTask(FilmproPageCallback pageCallback, Response response) {
        this.pageCallback = pageCallback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            pageCallback.task.callback.dialog.cancel();
            pageCallback.task.callback.dialog.dismiss();
        } catch (Exception ignored) {}
        try {
            String resultText = response.body().string();
            // The page is cut at the first "<video" tag. If there is none, indexOf gives -1,
            // substring throws, and the catch shows the "not found" toast.
            resultText = resultText.substring(resultText.indexOf("<video"));
            resultText = resultText.substring(resultText.indexOf("src=\"") + 5);
            String url = resultText.substring(0, resultText.indexOf("\""));
            if (url.startsWith("//")) {
                url = "https:" + url;
            }
            url = url.replace("preview.mp4", "m3u8");

            TrailerFinder.trackTrailer(pageCallback.task.callback.context, url);
            VideoLauncher.launch((Activity) pageCallback.task.callback.context, url, String.format("%s - трейлер", pageCallback.task.callback.query), null, "0", null, null, null);
        } catch (Exception ex) {

            Toast.makeText(pageCallback.task.callback.context, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
        }
    }
}
