package com.pellato.filmix.Services;

import okhttp3.Response;

/**
 * The player page of Vidozzz for the chosen sound (and episode): its HLS master playlist address is read from it.
 */
public class SoundStreamCallback extends VidozzzCallback {
    public SoundStreamCallback(Vidozzz activity) {
        super(activity);
    }

    /**
     * The whole body goes to tryParseHlsUrl; the response status is not looked at here.
     */
    @Override
    void onPage(String body, Response response) {
        activity.tryParseHlsUrl(body);
    }
}
