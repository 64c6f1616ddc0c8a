/*
 * Second OkHttp step of the Filmpro lookup, which fetches the movie page that FilmproSearchTask
 * found. Both outcomes are posted to the UI thread through the Activity held by the first
 * callback, as FilmproPageFailTask or FilmproPageTask.
 */
package app.domain;

import android.app.Activity;

import java.io.IOException;

import okhttp3.Response;

public class FilmproPageCallback implements okhttp3.Callback {
    public final FilmproSearchTask task;

    public FilmproPageCallback(FilmproSearchTask task) {
        this.task = task;
    }

    @Override public void onFailure(okhttp3.Call call, IOException e) {
        ((Activity)task.callback.context).runOnUiThread(new FilmproPageFailTask(this));
    }

    @Override public void onResponse(okhttp3.Call call, Response response) throws IOException {
        ((Activity)task.callback.context).runOnUiThread(new FilmproPageTask(this, response));
    }
}
