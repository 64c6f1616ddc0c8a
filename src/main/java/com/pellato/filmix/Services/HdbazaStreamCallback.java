package com.pellato.filmix.Services;

import okhttp3.Response;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;

/**
 * The HLS master playlist: once it answers, its address (after redirects) goes to the player.
 */
public class HdbazaStreamCallback extends HdbazaCallback {
    public HdbazaStreamCallback(Hdbaza activity) {
        super(activity);
    }

    @Override
    void onPage(String body, Response response) {
        // The final address after redirects is played; the playlist text itself is not used.
        VideoLauncher.launch(activity, response.request().url().toString(), activity.movieTitle,
                null, activity.trackingId, null, null, null);
    }
}
