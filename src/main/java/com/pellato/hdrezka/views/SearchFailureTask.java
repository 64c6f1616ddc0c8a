package com.pellato.hdrezka.views;

/**
 * On failure the loading bar is hidden and nothing else changes.
 */
public class SearchFailureTask implements Runnable {
    public final SearchCallback callback; // Ссылка на callback

    public SearchFailureTask(SearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Search.setLoadingVisible(callback.search, false); // Используем ссылку на search через callback
    }
}
