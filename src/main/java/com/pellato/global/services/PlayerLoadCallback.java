/*
 * OkHttp callback for loadPlayer that keeps the activity and the iframe URL as passed in, and
 * posts work to the UI thread: PlayerErrorTask on failure, or PlayerResponseTask with the response
 * on success.
 */
package com.pellato.global.services;

import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;

import okhttp3.Response;

class PlayerLoadCallback implements Callback {
    final Makrohd activity;
    final String url;

    public PlayerLoadCallback(Makrohd makrohd, String string) {
        this.activity = makrohd;
        this.url = string;
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        this.activity.runOnUiThread(new PlayerErrorTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        this.activity.runOnUiThread(new PlayerResponseTask(this, response));
    }


}
