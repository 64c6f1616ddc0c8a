package com.pellato.filmix.Services;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;

import okhttp3.Response;

/**
 * The HLS master playlist of Vidozzz: once it answers, its address (after redirects) goes to the player.
 */
public class HlsStreamCallback extends VidozzzCallback {
    public HlsStreamCallback(Vidozzz activity) {
        super(activity);
    }

    @Override
    void onPage(String body, Response response) {
        // Plays the final address after redirects; the body is ignored.
        VideoLauncher.launch(activity, response.request().url().toString(), activity.title,
                null, activity.extensionKey, null, null, null);
    }
}
