/*
 * Plays one video full screen in landscape, with standard playback controls, and keeps the screen
 * on while it plays. The activity closes itself when playback ends. On a playback error it shows a
 * short message ending in the error's extra code, then closes.
 */
package ru.dalsanix.khd.app;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

public class Player extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        MediaController mediaController = new MediaController(this);

        final VideoView videoView = (VideoView) findViewById(R.id.video);
        videoView.setMediaController(mediaController);

        // Padding is in pixels and is set on the controller before playback starts.
        mediaController.setPadding(48, 27, 48, 27);
        // The launching intent must carry the video address as string extra "u", and playback is
        // requested at once.
        videoView.setVideoURI(Uri.parse(getIntent().getExtras().getString("u")));
        videoView.start();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true tells VideoView the error is handled, so it shows no error dialog
                // of its own.
                Toast.makeText(Player.this, getString(R.string.video_player_error) + extra, Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        });
    }
}
