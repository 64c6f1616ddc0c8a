package com.pellato.filmix.Services;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * What Vidozzz's requests share: a failure shows the error and closes the screen; an answer is
 * read, and on the UI thread the loading view is hidden and the answer handed to {@link #onPage}.
 */
abstract class VidozzzCallback implements Callback {
    final Vidozzz activity;

    VidozzzCallback(Vidozzz activity) {
        this.activity = activity;
    }

    /** On the UI thread, after the loading view is hidden. */
    abstract void onPage(String body, Response response);

    @Override
    public void onFailure(Call call, IOException e) {
        // A failed request closes the screen instead of staying on it.
        activity.runOnUiThread(activity::showErrorAndExit);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once, so onPage gets this string and not the body. The read
        // happens off the UI thread.
        String body = response.body().string();
        activity.runOnUiThread(() -> {
            activity.showLoading(false);
            onPage(body, response);
        });
    }
}
