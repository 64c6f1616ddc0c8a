package com.pellato.filmix.Services;

import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import ru.dalsanix.khd.app.R;

/**
 * What Kinokiwi's search and episode requests share: a failure shows data_fetch_err and closes the
 * screen; an answer is read and handed to {@link #onPage} on the UI thread.
 */
abstract class KinokiwiCallback implements Callback {
    final Kinokiwi activity;

    KinokiwiCallback(Kinokiwi activity) {
        this.activity = activity;
    }

    /** On the UI thread. */
    abstract void onPage(String body, Response response);

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(() -> {
            // Finishes the screen after any network failure of search or episodes.
            Toast.makeText(activity, R.string.data_fetch_err, Toast.LENGTH_SHORT).show();
            activity.finish();
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Read off the UI thread since string() does I/O. Non-2xx bodies are passed on as well.
        String body = response.body().string();
        activity.runOnUiThread(() -> onPage(body, response));
    }
}
