/*
 * Handles a failed player_data request on the UI thread. It removes every "[filmixexapi]" tag,
 * including the one FilmixExSearchSuccessRunnable appended before sending the request, and
 * refreshes loading visibility. It adds no items and logs nothing.
 */
package com.pellato.global.views;

public class VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable$FilmixExPlayerCallback$FilmixExPlayerFailureRunnable implements Runnable {

    public final VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable$FilmixExPlayerCallback callback;

    public VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable$FilmixExPlayerCallback$FilmixExPlayerFailureRunnable(VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable$FilmixExPlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // VidApi is reached through the player callback, then the search-success runnable, then
        // the search callback.
        VidApi.setStatusText(
                this.callback.callback.callback.api,
                VidApi.getStatusText(this.callback.callback.callback.api)
                        .replace("[filmixexapi]", "")
        );
        VidApi.refreshLoadingVisibility(this.callback.callback.callback.api);
    }
}
