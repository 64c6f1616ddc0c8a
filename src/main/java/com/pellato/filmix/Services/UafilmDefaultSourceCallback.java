package com.pellato.filmix.Services;

import okhttp3.Response;

/**
 * The player answer for the chosen dubbing: its source (season) list, or the film's player.
 */
public class UafilmDefaultSourceCallback extends UafilmCallback {
    public UafilmDefaultSourceCallback(Uafilm activity) {
        super(activity);
    }

    /**
     * The response status is not looked at; every body goes to parseSources.
     */
    @Override
    void onPage(String body, Response response) {
        activity.parseSources(body);
    }
}
