/*
 * Activity that reads the title, id and URL extras, builds a "fan_"+id cache key and turns on the
 * loading dialog. When the player returns, the result and cacheKey go to VideoLauncher, followed
 * by the interstitial-or-finish call. Missing extras make the reads throw, which shows the
 * video-blocked message; a banner ad is loaded on every start.
 */
package com.pellato.filmix.Services;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ads5.AdManager;
import app.misc.DialogHelper;
import app.settings.AppThemePrefs;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class Kinofuxy extends AppCompatActivity {

    public String cacheKey;
    public String title;
    public static String url;

    public final void startLoading(String url) {
        DialogHelper.toggleDialog(this, true);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoLauncher.handleResult(requestCode, resultCode, data, cacheKey);
        AdManager.showInterstitialOrFinish(this,true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // "Black" receives the same dark style as "Dark"; any other value keeps the default theme.
        if (AppThemePrefs.getTheme(Kinofuxy.this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(Kinofuxy.this).contains("Dark") ||
                AppThemePrefs.getTheme(Kinofuxy.this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kinofuxy);
        setTitle(R.string.video_from_fanserials);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            title = getIntent().getExtras().getString("t");
            getSupportActionBar().setSubtitle(title);
            cacheKey = "fan_" + getIntent().getExtras().getString("id"); // set cacheKey
            url = getIntent().getExtras().getString("u");
            startLoading(url);
        } catch(Exception e) {
            DialogHelper.ToastHelper.showVideoBlocked(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation finishes the activity directly, without going through the ad helper.
        finish();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        AdManager.loadBannerAd(this);
    }
}
