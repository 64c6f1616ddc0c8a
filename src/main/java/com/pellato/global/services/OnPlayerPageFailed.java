/*
 * Runs on the UI thread after the player page request fails. It hides the activity's progress
 * dialog, shows a short error toast and closes the activity.
 */
package com.pellato.global.services;

import android.widget.Toast;

import app.misc.DialogHelper;

public class OnPlayerPageFailed implements Runnable {

    public final PlayerPageCallback callback;

    public OnPlayerPageFailed(PlayerPageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DialogHelper.toggleDialog(this.callback.monster, false);
        Toast.makeText(this.callback.monster, "Не удалось найти объект", Toast.LENGTH_SHORT).show();
        this.callback.monster.finish();
    }
}
