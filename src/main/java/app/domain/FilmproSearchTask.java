/*
 * Handles the Filmpro search response on the UI thread. The first link in the returned HTML is
 * taken. If it points under /movies, a request for that page is queued with a FilmproPageCallback
 * that carries this task forward. Otherwise, or on any parse error, the "not found" toast is
 * shown. The progress dialog is closed at the start, and again at the end on the paths that do not
 * return early.
 */
package app.domain;

import android.widget.Toast;

import app.misc.NetworkClients;

import okhttp3.Request;
import okhttp3.Response;

import ru.dalsanix.khd.app.R;

public class FilmproSearchTask implements Runnable {
    public final FilmproCallback callback;
    public final Response response;

    public FilmproSearchTask(FilmproCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            callback.dialog.cancel();
            callback.dialog.dismiss();
        } catch (Exception ignored) {}
        try {
            String resultText = response.body().string();
            // The +9 skips the nine characters of `<a href="`, so the next cut ends at the link's
            // closing quote. For example, `<a href="/movies/x">` yields "/movies/x".
            resultText = resultText.substring(resultText.indexOf("<a href=\"") + 9);
            resultText = resultText.substring(0, resultText.indexOf("\""));
            if (resultText.startsWith("/movies")) {
                resultText = "https://www.filmpro.ru" + resultText;
                NetworkClients.createSimpleClient().newCall(new Request.Builder()
                        .url(resultText)
                        .build())
                        .enqueue(new FilmproPageCallback(this));
                return;
            } else {
                Toast.makeText(callback.context, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(callback.context, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
        }
        try {
            callback.dialog.cancel();
            callback.dialog.dismiss();
        } catch (Exception ignored) {}
    }
}
