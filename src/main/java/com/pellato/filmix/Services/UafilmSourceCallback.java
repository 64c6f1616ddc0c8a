package com.pellato.filmix.Services;

import okhttp3.Response;

/**
 * The player answer for the chosen source (season): its episode list.
 */
public class UafilmSourceCallback extends UafilmCallback {
    public UafilmSourceCallback(Uafilm activity) {
        super(activity);
    }

    /**
     * The body, whatever its status, goes to loadEpisodes as it came.
     */
    @Override
    void onPage(String body, Response response) {
        activity.loadEpisodes(body);
    }
}
