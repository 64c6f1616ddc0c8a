package com.pellato.global.views.player;

import android.view.View;

import androidx.appcompat.app.ActionBar;

/**
 * Second half of showing: brings back the action bar and the controls.
 */
final class ShowControlsRunnable implements Runnable {
    private final VideoPlayer player;

    ShowControlsRunnable(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        ActionBar actionBar = player.getSupportActionBar();
        // The action bar is null when the theme has none, so show is only called on a present one.
        if (actionBar != null) {
            actionBar.show();
        }
        player.controlsView.setVisibility(View.VISIBLE);
    }
}
