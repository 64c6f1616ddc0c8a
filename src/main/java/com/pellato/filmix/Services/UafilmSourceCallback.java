package com.pellato.filmix.Services;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The player answer for the chosen source (season): its episode list.
 */
public class UafilmSourceCallback implements Callback {
    private final Uafilm activity;

    public UafilmSourceCallback(Uafilm activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(activity::showLoadError);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        activity.runOnUiThread(() -> {
            activity.setLoading(false);
            activity.loadEpisodes(body);
        });
    }
}
