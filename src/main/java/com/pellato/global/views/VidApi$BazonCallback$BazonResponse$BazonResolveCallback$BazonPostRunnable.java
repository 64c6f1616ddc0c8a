/*
 * Holds a BazonResolveCallback, and run posts a BazonClearRunnable to VidApi's UI thread. This way
 * the "[bazon]" tag is removed there rather than on the calling thread.
 */
package com.pellato.global.views;

public class VidApi$BazonCallback$BazonResponse$BazonResolveCallback$BazonPostRunnable implements Runnable {

    public final BazonResolveCallback callback;

    public VidApi$BazonCallback$BazonResponse$BazonResolveCallback$BazonPostRunnable(BazonResolveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.resultTask.callback.vidApi.runOnUiThread(new VidApi$BazonCallback$BazonResponse$BazonResolveCallback$BazonPostRunnable$BazonClearRunnable(this));
    }
}
