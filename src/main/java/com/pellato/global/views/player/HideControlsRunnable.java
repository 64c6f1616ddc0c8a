package com.pellato.global.views.player;

import android.view.View;

/**
 * Second half of hiding: puts the video view into immersive full screen, with no status or
 * navigation bar.
 */
final class HideControlsRunnable implements Runnable {
    private final VideoPlayer player;

    HideControlsRunnable(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // STICKY keeps the bars hidden again after a swipe reveals them; the LAYOUT flags keep the
        // layout from resizing as the bars come and go.
        player.toggleView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
