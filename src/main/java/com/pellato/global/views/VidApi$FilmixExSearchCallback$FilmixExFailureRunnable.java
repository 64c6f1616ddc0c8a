/*
 * Runs on the UI thread when the first search request fails. It removes every "[filmixexapi]" tag
 * and refreshes loading visibility, then logs the IOException message under the tag "IOE".
 */
package com.pellato.global.views;

import android.util.Log;

import java.io.IOException;

public class VidApi$FilmixExSearchCallback$FilmixExFailureRunnable implements Runnable {

    public final VidApi$FilmixExSearchCallback callback;
    public final IOException e;

    public VidApi$FilmixExSearchCallback$FilmixExFailureRunnable(VidApi$FilmixExSearchCallback callback, IOException e) {
        this.callback = callback;
        this.e = e;
    }

    @Override
    public void run() {
        VidApi.setStatusText(
                this.callback.api,
                VidApi.getStatusText(this.callback.api)
                        .replace("[filmixexapi]", "")
        );
        VidApi.refreshLoadingVisibility(this.callback.api);
        // getMessage can return null, which is logged as "null / ".
        Log.e("IOE",e.getMessage() + " / ");
    }
}
