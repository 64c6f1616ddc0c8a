/*
 * Runs on the UI thread when the episode request fails, closing the progress dialog opened by the
 * search and showing a short failure toast.
 */
package com.pellato.global.frameworks;

import android.widget.Toast;

import app.misc.DialogHelper;

public class ErrorToast implements Runnable {
    public final EpisodeCallback episodeCallback;

    public ErrorToast(EpisodeCallback episodeCallback) {
        this.episodeCallback = episodeCallback;
    }

    @Override
    public void run() {
        DialogHelper.toggleDialog(episodeCallback.seasonTask.searchCallback.context, false);
        Toast.makeText(episodeCallback.seasonTask.searchCallback.context, "Не удалось получить инфо", Toast.LENGTH_SHORT).show();
    }
}
