package com.pellato.global.views;

import java.io.IOException;

import okhttp3.Response;

import sb.O0_2;
import sb.OOO_2;

/**
 * Handles the FilmixEx search response. Both outcomes are moved to the UI thread, where the status
 * tag is cleared.
 */
public class VidApi$FilmixExSearchCallback implements OOO_2 {

    public final VidApi api;

    public VidApi$FilmixExSearchCallback(VidApi api) {
        this.api = api;
    }

    @Override
    public void O(O0_2 call, IOException e) {
        // The exception is passed along so its message can be logged.
        this.api.runOnUiThread(new VidApi$FilmixExSearchCallback$FilmixExFailureRunnable(this, e));
    }

    @Override
    public void o(O0_2 call, Response response) {
        this.api.runOnUiThread(new VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable(this, response));
    }
}
