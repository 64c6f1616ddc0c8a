/*
 * Hides the search activity's loading indicator on the UI thread after a suggestion request fails.
 */
package com.pellato.kinopoisk.Views;

public class FailureRunnable implements Runnable {
    public final SuggestCallback callback;

    public FailureRunnable(SuggestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Search.setLoadingState(this.callback.search, false);
    }
}
