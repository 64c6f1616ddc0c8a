/*
 * Runs on the UI thread after the player page request fails: it hides the progress dialog, shows
 * the parse-error toast and closes the activity held by PlayerLoadCallback.
 */
package com.pellato.global.services;

import android.widget.Toast;

import app.misc.DialogHelper;

import ru.dalsanix.khd.app.R;

class PlayerErrorTask implements Runnable {
    final PlayerLoadCallback callback;

    public PlayerErrorTask(PlayerLoadCallback playerLoadCallback) {
        this.callback = playerLoadCallback;
    }

    @Override
    public void run() {
        DialogHelper.toggleDialog(this.callback.activity, false);
        Toast.makeText(this.callback.activity, R.string.playlist_parse_error, Toast.LENGTH_SHORT).show();
        this.callback.activity.finish();
    }
}
