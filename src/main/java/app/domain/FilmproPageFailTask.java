/*
 * Runs on the UI thread when the Filmpro movie page cannot be fetched. It shows the "not found"
 * toast and closes the progress dialog that TrailerFinder.searchFilmpro opened.
 */
package app.domain;

import android.widget.Toast;

import ru.dalsanix.khd.app.R;

public class FilmproPageFailTask implements Runnable {
    public final FilmproPageCallback pageCallback;

    public FilmproPageFailTask(FilmproPageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    @Override
    public void run() {
        Toast.makeText(pageCallback.task.callback.context, R.string.trailer_not_founded, Toast.LENGTH_SHORT).show();
        try {
            pageCallback.task.callback.dialog.cancel();
            pageCallback.task.callback.dialog.dismiss();
        } catch (Exception ignored) {}
    }
}
