/*
 * Runs on the main thread after a suggestion request fails outright, and hides the search screen's
 * loading bar.
 */
package com.pellato.kinopoisk.Views;

import android.view.View;

public class HideProgressRunnable implements Runnable
{
    public final SearchCallback callback;
    public HideProgressRunnable(SearchCallback callback) {
        super();
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.search.loadingBar.setVisibility(View.GONE);
    }
}
