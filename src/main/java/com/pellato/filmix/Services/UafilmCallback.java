package com.pellato.filmix.Services;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * What Uafilm's requests share: a failure shows the load error; an answer is read, and on the UI
 * thread the loading view is hidden and the answer handed to {@link #onPage}.
 */
abstract class UafilmCallback implements Callback {
    final Uafilm activity;

    UafilmCallback(Uafilm activity) {
        this.activity = activity;
    }

    /** On the UI thread, after the loading view is hidden. */
    abstract void onPage(String body, Response response);

    @Override
    public void onFailure(Call call, IOException e) {
        // Unlike Vidozzz, a failure keeps the screen open and only shows the error.
        activity.runOnUiThread(activity::showLoadError);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read on OkHttp's thread, where string() may do network I/O; only the string
        // crosses to the UI thread.
        String body = response.body().string();
        activity.runOnUiThread(() -> {
            activity.setLoading(false);
            onPage(body, response);
        });
    }
}
