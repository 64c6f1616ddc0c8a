/*
 * Entry callback for the first search request. OkHttp calls it off the UI thread, and both
 * outcomes are reposted through VidApi's runOnUiThread: the failure with its IOException for
 * logging, and the response, unread, for parsing there.
 */
package com.pellato.global.views;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class VidApi$FilmixExSearchCallback implements Callback {

    public final VidApi api;

    public VidApi$FilmixExSearchCallback(VidApi api) {
        this.api = api;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.api.runOnUiThread(new VidApi$FilmixExSearchCallback$FilmixExFailureRunnable(this, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        this.api.runOnUiThread(new VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable(this, response));
    }
}
