package com.pellato.global.views.player;

import android.view.View;

/**
 * A tap on the video shows or hides the controls.
 */
final class ToggleClickListener implements View.OnClickListener {
    private final VideoPlayer player;

    ToggleClickListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        // Whether this shows or hides the controls depends on the player's current state.
        player.toggleControls();
    }
}
