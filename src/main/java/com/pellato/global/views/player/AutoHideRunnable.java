package com.pellato.global.views.player;

/**
 * Hides the controls once the auto-hide delay has passed.
 */
final class AutoHideRunnable implements Runnable {
    private final VideoPlayer player;

    AutoHideRunnable(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        // This runs when the delay set by VideoPlayer ends; the hiding itself is VideoPlayer's.
        player.hideControls();
    }
}
