package com.pellato.global.views.player;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the controls restarts the auto-hide delay, so they stay while being used.
 */
final class ControlsTouchListener implements View.OnTouchListener {
    private final VideoPlayer player;

    ControlsTouchListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The 3000 ms are counted again from the latest touch.
        player.scheduleAutoHide(3000);
        // Returning false leaves the touch to the view's own handlers, so the controls still get
        // their clicks.
        return false;
    }
}
