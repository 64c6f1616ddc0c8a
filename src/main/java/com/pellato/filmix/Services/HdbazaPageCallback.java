package com.pellato.filmix.Services;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The first page of the player: a series page (with "seasons: [") asks for the voice-over and then shows its seasons, a film asks for the voice-over and then plays.
 */
public class HdbazaPageCallback implements Callback {
    private final Hdbaza activity;

    public HdbazaPageCallback(Hdbaza activity) {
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
            if (body.contains("seasons: [")) {
                activity.parseSoundChoice(body);
            } else {
                activity.parseSounds(body);
            }
        });
    }
}
