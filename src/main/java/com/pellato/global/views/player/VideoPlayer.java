/*
 * Runs a fullscreen screen whose controls are shown or hidden by tapping the content view. Hide
 * and show each cancel the other's pending Handler runnable before posting their own 300 ms later,
 * so only the latest request takes effect. scheduleAutoHide replaces any pending auto-hide, and
 * onPostCreate starts one at 100 ms.
 */
package com.pellato.global.views.player;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;

import ru.dalsanix.khd.app.R;

public class VideoPlayer extends AppCompatActivity {
    View toggleView;
    View controlsView;
    private boolean controlsVisible;

    private final View.OnTouchListener touchListener = new ControlsTouchListener(this);
    private final Runnable hideControlsRunnable = new HideControlsRunnable(this);
    private final Runnable showControlsRunnable = new ShowControlsRunnable(this);

    private final Handler handler = new Handler();
    private final Runnable autoHideRunnable = new AutoHideRunnable(this);

    /**
     * Removing the callback first means repeated calls push the hide back instead of stacking
     * several hides.
     */
    final void scheduleAutoHide(int delay) {
        handler.removeCallbacks(autoHideRunnable);
        handler.postDelayed(autoHideRunnable, delay);
    }

    final void hideControls() {
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        controlsView.setVisibility(View.GONE);
        controlsVisible = false;

        handler.removeCallbacks(showControlsRunnable);
        // The action bar and controls are hidden at once. The rest of the hide work happens 300 ms
        // later in hideControlsRunnable.
        handler.postDelayed(hideControlsRunnable, 300);
    }

    @SuppressLint("InlinedApi")
    private void showControls() {
        // The layout flags let content extend under the system bars. Then the show work is posted
        // after the same 300 ms delay.
        toggleView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        controlsVisible = true;

        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(showControlsRunnable, 300);
    }

    final void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_player);

        // Starts as true so the first toggle, or the auto-hide from onPostCreate, treats the
        // controls as visible.
        controlsVisible = true;

        controlsView = findViewById(R.id.fullscreen_content_controls);
        toggleView = findViewById(R.id.fullscreen_content);
        toggleView.setOnClickListener(new ToggleClickListener(this));

        findViewById(R.id.dummy_button).setOnTouchListener(touchListener);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        scheduleAutoHide(100);
    }
}
