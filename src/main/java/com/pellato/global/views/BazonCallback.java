/*
 * Moves the outcome of the Bazon search request onto the UI thread of vidApi. A failure posts a
 * separately defined prepare runnable, and a response is handed to BazonResultTask.
 */
package com.pellato.global.views;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class BazonCallback implements Callback {

    public final VidApi vidApi;

    public BazonCallback(VidApi vidApi) {
        this.vidApi = vidApi;
    }

    @Override
    public void onFailure(Call call, IOException e) {

        vidApi.runOnUiThread(new VidApi$BazonCallback$BazonPrepareRunnable(this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        vidApi.runOnUiThread(new BazonResultTask(this, response));

    }
}
