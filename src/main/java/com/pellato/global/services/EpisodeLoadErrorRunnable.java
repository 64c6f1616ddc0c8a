/*
 * Reports a failed episode load on the UI thread: it calls DialogHelper.toggleDialog with false
 * for the owning Kholobok activity and shows a short error toast.
 */
package com.pellato.global.services;

import android.widget.Toast;

import app.misc.DialogHelper;

final class EpisodeLoadErrorRunnable implements Runnable {

    private final EpisodeQualityCallback episodeCallback;

    EpisodeLoadErrorRunnable(EpisodeQualityCallback episodeCallback) {
        this.episodeCallback = episodeCallback;
    }

    @Override
    public void run() {
        DialogHelper.toggleDialog(episodeCallback.kholobok, false);
        Toast.makeText(episodeCallback.kholobok, "Не удалось загрузить данные", Toast.LENGTH_SHORT).show();
    }
}
