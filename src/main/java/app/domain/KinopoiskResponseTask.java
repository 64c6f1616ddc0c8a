/*
 * Turns the Kinopoisk trailers JSON into playback on the UI thread. After closing the progress
 * dialog, it reads the object stored under the first top-level key and takes its streamUrl. That
 * URL is reported and opened in VideoLauncher, titled "<title> - трейлер".
 */
package app.domain;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import okhttp3.Response;

import org.json.JSONObject;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class KinopoiskResponseTask implements Runnable {
    public final KinopoiskCallback callback;
    public final Response response;

    public KinopoiskResponseTask(KinopoiskCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            if (callback.dialog.isShowing()) {
                callback.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        try {
            JSONObject object = new JSONObject(response.body().string());
            // Only the first name returned by names() is used: for {"123":{"streamUrl":"u"}} that
            // is "123", and the URL is "u". An empty object makes names() return null, so the
            // catch logs the error and shows the toast.
            JSONObject firstVideo = object.getJSONObject(object.names().getString(0));

            String url = firstVideo.getString("streamUrl");

            TrailerFinder.trackTrailer(callback.context, url);
            VideoLauncher.launch((Activity) callback.context, url, String.format("%s - трейлер", callback.title), null, "0", null, null, null);
        } catch (Exception ex) {

            Log.e("kp_trailer", ex.getMessage() + "/");
            Toast.makeText(callback.context, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
        }
    }
}
