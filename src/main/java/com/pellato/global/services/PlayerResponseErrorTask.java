/*
 * Runs on the UI thread when PlayerResponseTask fails while parsing the player page; it shows the
 * parse-error toast and closes the activity, whose progress dialog that task already hid.
 */
package com.pellato.global.services;

import android.widget.Toast;

import ru.dalsanix.khd.app.R;

class PlayerResponseErrorTask implements Runnable {
    final PlayerResponseTask task;

    public PlayerResponseErrorTask(PlayerResponseTask playerResponseTask) {
        this.task = playerResponseTask;
    }

    @Override
    public void run() {
        Toast.makeText(this.task.callback.activity, R.string.playlist_parse_error, Toast.LENGTH_SHORT).show();
        this.task.callback.activity.finish();
    }
}
