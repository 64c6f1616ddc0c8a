/*
 * Plays one stream full screen in landscape and reports back where playback stopped. The intent
 * gives a title, a subtitle and up to three stream urls. onCreate plays the first one that is not
 * empty, checking u3, then u2, then u1. The result is always RESULT_OK: back returns the current
 * position, and playing to the end returns position 0.
 */
package com.pellato.filmix.Services;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;

import ru.dalsanix.khd.app.R;

/**
 * Built-in player of Kinokiwi: plays the best stream it is given ("u3", else "u2", else "u1")
 * under the title "n" and subtitle "s", and returns the reached "position" (ms) to the caller,
 * which keeps it through VideoLauncher.handleResult.
 */
public class VideoView extends AppCompatActivity {
    public android.widget.VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("n"));
            getSupportActionBar().setSubtitle(getIntent().getStringExtra("s"));
        }
        // An absent or empty extra falls through to the next one; for example, an empty u3 and a
        // set u2 play u2, and u1 is read only when both are unusable.
        String url = getIntent().getStringExtra("u3");
        if (url == null || url.length() == 0) url = getIntent().getStringExtra("u2");
        if (url == null || url.length() == 0) url = getIntent().getStringExtra("u1");

        videoView = (android.widget.VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnCompletionListener(mp -> {
            // Completion reports 0 rather than the end position, so a later resume starts the
            // title from the beginning.
            setResult(RESULT_OK, new Intent().putExtra("position", 0).putExtra("end_by", "playback_completion"));
            finish();
        });
        videoView.start();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity; otherwise the
        // caller would not receive the position.
        setResult(RESULT_OK, new Intent().putExtra("position", videoView.getCurrentPosition()));
        super.onBackPressed();
    }
}
