/*
 * OkHttp callback for the player_data POST. It holds the search-success runnable that sent the
 * request and the "f_"-prefixed id for the resulting entries. OkHttp calls both methods on a
 * background thread, and both hand off through VidApi's runOnUiThread.
 */
package com.pellato.global.views;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable$FilmixExPlayerCallback implements Callback {

    public final VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable callback;
    public final String id;

    public VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable$FilmixExPlayerCallback(
            VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable callback,
            String id
    ) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // On failure, the UI runnable only clears the "[filmixexapi]" status tag.
        this.callback.callback.api.runOnUiThread(new VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable$FilmixExPlayerCallback$FilmixExPlayerFailureRunnable(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The Response is passed on unread, and its body is consumed inside the UI runnable.
        this.callback.callback.api.runOnUiThread(new VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable$FilmixExPlayerCallback$FilmixExPlayerSuccessRunnable(this, response));
    }
}
