/*
 * Builds a full-screen, keep-awake page that reads title, URL, id and two lists from its extras.
 * At once it sets an OK result echoing them back with an "ads" flag. The recommendation button
 * starts hidden and disabled. Back is refused, with a countdown toast, while closeDelayMillis
 * holds at least a whole second. Each exit path calls sendResult again, so the caller always
 * receives the same data.
 */
package com.pellato.global.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import ru.dalsanix.khd.app.R;

public class Recommendations extends AppCompatActivity {

    public String title;
    public String url;
    public String id;
    public ArrayList<String> uris;
    public String[] titles;

    /**
     * At 1 ms, 1 / 1000 is 0, so back closes at once; a value such as 2500 would block back and
     * report 2 seconds.
     */
    public long closeDelayMillis = 1L;
    public Button recButton;
    public MaterialProgressBar pb;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendations);
        closeDelayMillis = 1L;

        // getExtras must be non-null; the screen cannot start without extras.
        title = getIntent().getExtras().getString("t");
        url = getIntent().getExtras().getString("u");
        id = getIntent().getExtras().getString("id");
        uris = getIntent().getExtras().getStringArrayList("uris");
        titles = getIntent().getExtras().getStringArray("titles");
        // Setting the result in onCreate means the caller gets it even if the activity ends
        // through a path that never calls sendResult.
        sendResult();

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getSupportActionBar().hide();

        recButton = findViewById(R.id.rec_btn);
        recButton.requestFocus();
        recButton.setEnabled(false);
        recButton.setVisibility(View.GONE);
        pb = findViewById(R.id.rec_progress);
    }

    @Override
    public void onBackPressed() {
        // Integer division makes any delay under 1000 ms count as zero.
        if (closeDelayMillis / 1000 > 0) {
            Toast.makeText(this, String.format("Закрыть можно через: %d сек.", closeDelayMillis / 1000), Toast.LENGTH_SHORT).show();
        } else {
            sendResult();
            super.onBackPressed();
        }
    }


    public void on_rec_click(View v) {
        sendResult();
        finish();
    }

    public final void sendResult() {
        // The "ads" flag is always true, so the caller can tell this result came from this screen.
        Intent ads_pix = new Intent();
        ads_pix.putExtra("ads", true);
        ads_pix.putExtra("t", title);
        ads_pix.putExtra("u", url);
        ads_pix.putExtra("id", id);
        ads_pix.putExtra("uris", uris);
        ads_pix.putExtra("titles", titles);
        setResult(RESULT_OK, ads_pix);
    }
}
