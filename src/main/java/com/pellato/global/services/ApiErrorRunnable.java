/*
 * Runs on the UI thread when the film's season-files request fails: it hides the progress dialog,
 * shows a toast and closes the Imovies activity reached through the callback.
 */
package com.pellato.global.services;

import android.widget.Toast;

import app.misc.DialogHelper;

public class ApiErrorRunnable implements Runnable {
    private final SeasonFilesCallback callback;

    public ApiErrorRunnable(SeasonFilesCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DialogHelper.toggleDialog(callback.imovies, false);
        Toast.makeText(callback.imovies, "Не удалось подключиться к API #2", Toast.LENGTH_SHORT).show();
        callback.imovies.finish();
    }
}
