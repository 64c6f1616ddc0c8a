package com.pellato.global.services;

import java.io.IOException;

import okhttp3.Response;

import sb.O0_2;
import sb.OOO_2;

/**
 * Network callback for the movie-files request. It only forwards the result to the UI thread.
 */
public class SeasonFilesCallback implements OOO_2 {
    final Imovies imovies;

    public SeasonFilesCallback(Imovies imovies) {
        this.imovies = imovies;
    }

    @Override
    public void O(O0_2 call, IOException e) {
        // The runnable then finishes the activity, since the failure cannot be retried.
        imovies.runOnUiThread(new ApiErrorRunnable(this));
    }

    @Override
    public void o(O0_2 call, final Response response) {
        imovies.runOnUiThread(new SeasonParseRunnable(this, response));
    }
}
