package app.domain;

import android.app.Activity;

import java.io.IOException;

import okhttp3.Response;

/**
 * Network callback for the second Filmpro request; both outcomes are moved to the UI thread.
 */
public class FilmproPageCallback implements sb.OOO_2 {
    public final FilmproSearchTask task;

    public FilmproPageCallback(FilmproSearchTask task) {
        this.task = task;
    }

    /**
     * Casting to Activity assumes the search was started from an Activity context.
     */
    @Override public void O(sb.O0_2 call, IOException e) {
        ((Activity)task.callback.context).runOnUiThread(new FilmproPageFailTask(this));
    }

    @Override public void o(sb.O0_2 call, Response response) throws IOException {
        ((Activity)task.callback.context).runOnUiThread(new FilmproPageTask(this, response));
    }
}
