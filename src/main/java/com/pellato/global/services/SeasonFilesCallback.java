/*
 * OkHttp callback for the film's season-files request. Both methods run on a worker thread and
 * hand off to the UI thread: failure goes to ApiErrorRunnable and a response to
 * SeasonParseRunnable.
 */
package com.pellato.global.services;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class SeasonFilesCallback implements Callback {
    final Imovies imovies;

    public SeasonFilesCallback(Imovies imovies) {
        this.imovies = imovies;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        imovies.runOnUiThread(new ApiErrorRunnable(this));
    }

    @Override
    public void onResponse(Call call, final Response response) {
        imovies.runOnUiThread(new SeasonParseRunnable(this, response));
    }
}
