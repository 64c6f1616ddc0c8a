package com.pellato.filmix.Services;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The player page for the chosen voice-over: a film plays, a series shows its seasons.
 */
public class HdbazaVideoCallback implements Callback {
    private final Hdbaza activity;
    private final boolean movie;

    public HdbazaVideoCallback(Hdbaza activity, boolean movie) {
        this.activity = activity;
        this.movie = movie;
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
            if (movie) {
                activity.playHlsPlaylist(body);
            } else {
                activity.showSeasons(body);
            }
        });
    }
}
