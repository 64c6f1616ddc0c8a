/*
 * Runs on the UI thread when a KinoLive result-page request fails. It removes every [kinolive]
 * occurrence from the status text and refreshes loading visibility.
 */
package com.pellato.global.views;

public class KinoLiveLinkFailureTask implements Runnable {


    public final KinoLiveLinkCallback linkCallback;

    public KinoLiveLinkFailureTask(KinoLiveLinkCallback linkCallback) {
        this.linkCallback = linkCallback;
    }

    @Override
    public void run() {
        VidApi.setStatusText(
                linkCallback.searchTask.callback.vidApi,
                VidApi.getStatusText(linkCallback.searchTask.callback.vidApi).replace("[kinolive]", "")
        );
        VidApi.refreshLoadingVisibility(linkCallback.searchTask.callback.vidApi);

    }
}
