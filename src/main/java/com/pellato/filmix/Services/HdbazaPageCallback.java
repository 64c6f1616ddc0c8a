package com.pellato.filmix.Services;

import okhttp3.Response;

/**
 * The first page of the player: a series page (with "seasons: [") asks for the voice-over and then shows its seasons, a film asks for the voice-over and then plays.
 */
public class HdbazaPageCallback extends HdbazaCallback {
    public HdbazaPageCallback(Hdbaza activity) {
        super(activity);
    }

    @Override
    void onPage(String body, Response response) {
        // Exact text with one space; other spacing sends a series down the film path.
        if (body.contains("seasons: [")) {
            activity.parseSoundChoice(body);
        } else {
            activity.parseSounds(body);
        }
    }
}
