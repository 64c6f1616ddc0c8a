/*
 * Runs on the UI thread when the KinoLive search request fails. It strips every [kinolive] marker
 * from the status text and refreshes loading visibility.
 */
package com.pellato.global.views;

public class KinoLiveSearchFailureTask implements Runnable {


    public final KinoLiveCallback callback;

    public KinoLiveSearchFailureTask(KinoLiveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        VidApi.setStatusText(
                callback.vidApi,
                VidApi.getStatusText(callback.vidApi).replace("[kinolive]", "")
        );
        VidApi.refreshLoadingVisibility(callback.vidApi);

    }
}
