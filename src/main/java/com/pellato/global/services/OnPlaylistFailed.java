/*
 * Runs on the UI thread after the playlist request fails. It hides the progress dialog, shows a
 * short error toast and closes the activity.
 */
package com.pellato.global.services;

import android.widget.Toast;

import app.misc.DialogHelper;

public class OnPlaylistFailed implements Runnable {

    public final PlaylistCallback callback;

    public OnPlaylistFailed(PlaylistCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DialogHelper.toggleDialog(this.callback.monster, false);
        Toast.makeText(this.callback.monster, "Не удалось получить плейлист", Toast.LENGTH_SHORT).show();
        this.callback.monster.finish();
    }
}
