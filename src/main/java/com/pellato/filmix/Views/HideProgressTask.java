/*
 * Hides the searcher's loading bar when the suggestion request fails at the network level.
 * SearchCallback runs it on the UI thread.
 */
package com.pellato.filmix.Views;

import android.view.View;

public class HideProgressTask implements Runnable {
    public final SearchCallback callback;

    public HideProgressTask(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.searcher.loadingBar.setVisibility(View.GONE);
    }
}
