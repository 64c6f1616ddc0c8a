package com.pellato.filmix.Services;

import okhttp3.Response;

/**
 * The page of the chosen season: its episode list.
 */
public class HdbazaSeasonCallback extends HdbazaCallback {
    public HdbazaSeasonCallback(Hdbaza activity) {
        super(activity);
    }

    @Override
    void onPage(String body, Response response) {
        // The whole body goes on; the status code is not checked.
        activity.showEpisodes(body);
    }
}
