package com.pellato.filmix.Services;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The player answer for the chosen episode: its iframe (after `<iframe src="`, 13 characters) opens in the player.
 */
public class UafilmSeriesCallback implements Callback {
    private final Uafilm activity;

    public UafilmSeriesCallback(Uafilm activity) {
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
            try {
                String player = new JSONObject(body).getString("player");
                player = player.substring(player.indexOf("<iframe src=\"") + 13);
                activity.openPlayerActivity(player.substring(0, player.indexOf("\"")));
            } catch (Exception e) {
                activity.showLoadError();
            }
        });
    }
}
