package com.pellato.filmix.Services;

import okhttp3.Response;

/**
 * The player page for the chosen voice-over: a film plays, a series shows its seasons.
 */
public class HdbazaVideoCallback extends HdbazaCallback {
    private final boolean movie;

    public HdbazaVideoCallback(Hdbaza activity, boolean movie) {
        super(activity);
        this.movie = movie;
    }

    @Override
    void onPage(String body, Response response) {
        // Fixed at construction, so the same page is read as a film or a series by the caller's
        // choice.
        if (movie) {
            activity.playHlsPlaylist(body);
        } else {
            activity.showSeasons(body);
        }
    }
}
