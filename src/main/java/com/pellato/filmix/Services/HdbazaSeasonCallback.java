package com.pellato.filmix.Services;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The page of the chosen season: its episode list.
 */
public class HdbazaSeasonCallback implements Callback {
    private final Hdbaza activity;

    public HdbazaSeasonCallback(Hdbaza activity) {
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
            activity.showEpisodes(body);
        });
    }
}
