/*
 * Runs on the UI thread after a Bazon preparation step fails. It removes every "[bazon]" tag from
 * VidApi's status text, then calls refreshLoadingVisibility so that it sees the shortened status.
 */
package com.pellato.global.views;

public class VidApi$BazonCallback$BazonPrepareRunnable$BazonFailureRunnable implements Runnable {

    public final VidApi$BazonCallback$BazonPrepareRunnable callback;

    public VidApi$BazonCallback$BazonPrepareRunnable$BazonFailureRunnable(VidApi$BazonCallback$BazonPrepareRunnable callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        VidApi.setStatusText(
                this.callback.callback.vidApi,
                VidApi.getStatusText(this.callback.callback.vidApi).replace("[bazon]", "")
        );
        VidApi.refreshLoadingVisibility(this.callback.callback.vidApi);
    }
}
