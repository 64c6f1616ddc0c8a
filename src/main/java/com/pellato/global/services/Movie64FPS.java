package com.pellato.global.services;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;

/**
 * 60 fps source: its entry's url ("u") is the stream itself, handed to the player under the title
 * "t"; the screen closes when the player returns.
 */
public class Movie64FPS extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoLauncher.launch(this, getIntent().getStringExtra("u"), getIntent().getStringExtra("t"), null, "0", null, null, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, OK or cancelled, closes this screen, which sets no layout of its own and
        // only hands the stream on.
        finish();
    }
}
