package com.pellato.filmix.Services;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;

/**
 * The HLS master playlist of Vidozzz: once it answers, its address (after redirects) goes to the player.
 */
public class HlsStreamCallback implements Callback {
    private final Vidozzz activity;

    public HlsStreamCallback(Vidozzz activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(activity::showErrorAndExit);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        activity.runOnUiThread(() -> {
            activity.showLoading(false);
            VideoLauncher.launch(activity, response.request().url().toString(), activity.title,
                    null, activity.extensionKey, null, null, null);
        });
    }
}
