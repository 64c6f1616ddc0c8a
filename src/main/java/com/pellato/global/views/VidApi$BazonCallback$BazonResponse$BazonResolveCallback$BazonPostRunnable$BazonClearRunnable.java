/*
 * Does the UI-thread cleanup for the Bazon resolve path. It removes every "[bazon]" tag from
 * VidApi's status text and refreshes loading visibility.
 */
package com.pellato.global.views;

public class VidApi$BazonCallback$BazonResponse$BazonResolveCallback$BazonPostRunnable$BazonClearRunnable implements Runnable {

    public final VidApi$BazonCallback$BazonResponse$BazonResolveCallback$BazonPostRunnable callback;

    public VidApi$BazonCallback$BazonResponse$BazonResolveCallback$BazonPostRunnable$BazonClearRunnable(VidApi$BazonCallback$BazonResponse$BazonResolveCallback$BazonPostRunnable callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // VidApi is reached through BazonPostRunnable, then its BazonResolveCallback, then
        // resultTask's callback. The same instance is read and written, so the tag removal lands
        // on the status it came from.
        VidApi.setStatusText(
                this.callback.callback.resultTask.callback.vidApi,
                VidApi.getStatusText(this.callback.callback.resultTask.callback.vidApi)
                        .replace("[bazon]", "")
        );
        VidApi.refreshLoadingVisibility(this.callback.callback.resultTask.callback.vidApi);
    }
}
