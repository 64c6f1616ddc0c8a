package com.pellato.filmix.Services;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.settings.PlaybackPositions;

/**
 * The page of the chosen episode: it is marked watched under the key the episode list reads, then played.
 */
public class HdbazaEpisodeCallback implements Callback {
    private final Hdbaza activity;

    public HdbazaEpisodeCallback(Hdbaza activity) {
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
            PlaybackPositions.SeasonHistory.saveSeason("hd_" + activity.hdSourceId,
                    Integer.toString(Hdbaza.seasonNumber), Integer.toString(Hdbaza.episodeNumber));
            activity.playHlsPlaylist(body);
        });
    }
}
