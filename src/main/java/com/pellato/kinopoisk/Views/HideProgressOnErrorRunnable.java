/*
 * Runs on the main thread when a suggestion request gets a non-success HTTP status, and hides the
 * shared loading bar.
 */
package com.pellato.kinopoisk.Views;

import android.view.View;

public class HideProgressOnErrorRunnable implements Runnable
{
    public final SearchCallback callback;
    public HideProgressOnErrorRunnable(SearchCallback callback) {
        super();
        this.callback = callback;
    }
    @Override
    public void run() {
			callback.search.loadingBar.setVisibility(View.GONE);
    }
}
