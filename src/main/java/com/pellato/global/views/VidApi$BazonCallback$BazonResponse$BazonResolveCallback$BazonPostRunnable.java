package com.pellato.global.views;

/**
 * Posts the "[bazon]" tag clear to the UI thread, so it can be started from any thread.
 */
public class VidApi$BazonCallback$BazonResponse$BazonResolveCallback$BazonPostRunnable implements Runnable {

    public final VidApi$BazonCallback$BazonResponse$BazonResolveCallback callback;

    public VidApi$BazonCallback$BazonResponse$BazonResolveCallback$BazonPostRunnable(VidApi$BazonCallback$BazonResponse$BazonResolveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.callback.callback.api.runOnUiThread(new VidApi$BazonCallback$BazonResponse$BazonResolveCallback$BazonPostRunnable$BazonClearRunnable(this));
    }
}
