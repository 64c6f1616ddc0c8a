/*
 * Moves work to the UI thread. run only posts a BazonFailureRunnable, which clears the "[bazon]"
 * status tag, through the vidApi held by its BazonCallback.
 */
package com.pellato.global.views;

public class VidApi$BazonCallback$BazonPrepareRunnable implements Runnable {

    public final BazonCallback callback;

    public VidApi$BazonCallback$BazonPrepareRunnable(BazonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.vidApi.runOnUiThread(new VidApi$BazonCallback$BazonPrepareRunnable$BazonFailureRunnable(this));
    }
}
