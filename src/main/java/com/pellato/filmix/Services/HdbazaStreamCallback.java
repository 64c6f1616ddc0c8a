package com.pellato.filmix.Services;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;

/**
 * The HLS master playlist: once it answers, its address (after redirects) goes to the player.
 */
public class HdbazaStreamCallback implements Callback {
    private final Hdbaza activity;

    public HdbazaStreamCallback(Hdbaza activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(activity::failAndExit);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        activity.runOnUiThread(() -> {
            activity.setLoading(false);
            VideoLauncher.launch(activity, response.request().url().toString(), activity.movieTitle,
                    null, activity.trackingId, null, null, null);
        });
    }
}
