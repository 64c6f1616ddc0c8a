package com.pellato.filmix.Services;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * The player answer for the chosen episode: its iframe (after `<iframe src="`, 13 characters) opens in the player.
 */
public class UafilmSeriesCallback extends UafilmCallback {
    public UafilmSeriesCallback(Uafilm activity) {
        super(activity);
    }

    @Override
    void onPage(String body, Response response) {
        try {
            String player = new JSONObject(body).getString("player");
            player = player.substring(player.indexOf("<iframe src=\"") + 13);
            activity.openPlayerActivity(player.substring(0, player.indexOf("\"")));
        } catch (Exception e) {
            activity.showLoadError();
        }
    }
}
