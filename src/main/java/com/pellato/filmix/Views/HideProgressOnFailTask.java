/*
 * Hides the searcher's loading bar after the suggestion request returns a non-success HTTP status.
 * SearchCallback posts this task to the UI thread.
 */
package com.pellato.filmix.Views;

import android.view.View;

public class HideProgressOnFailTask implements Runnable {
    public final SearchCallback callback;

    public HideProgressOnFailTask(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.searcher.loadingBar.setVisibility(View.GONE);
    }
}
