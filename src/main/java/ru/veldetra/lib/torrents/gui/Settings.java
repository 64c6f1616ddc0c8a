/*
 * Torrent settings screen: a seek bar sets the torrent count, which is saved through
 * TorrentCountPrefs. The screen also shows a summary of the enabled sources and has a handler that
 * opens the TorrentSources screen.
 */
package ru.veldetra.lib.torrents.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.AppThemePrefs;

import torrents.TorrentCountPrefs;

import ru.dalsanix.khd.app.R;

/**
 * Настройки торрентов
 */
public class Settings extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the layout is inflated with it.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_torrent);
        setTitle(getString(R.string.settings));
        getSupportActionBar().setSubtitle(getString(R.string.torrents));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SeekBar seekBar = (SeekBar) findViewById(R.id.torrents_count_selector);
        // Starts at the stored count. The value is saved only when a drag ends, once per drag
        // rather than on each step.
        seekBar.setProgress(TorrentCountPrefs.getCount(this));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progressValue = seekBar.getProgress();
                TorrentCountPrefs.setCount(Settings.this, progressValue);
            }
        });
    }

    @Override
    public void onStart() {
        ((TextView) findViewById(R.id.enabled_torrents)).setText(app.settings.TorrentSources.getSourceNames(this));
        super.onStart();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, returning to the previous screen.
        super.onBackPressed();
        return true;
    }

    /**
     * Takes a View so it can serve as a click handler; coming back from the opened screen triggers
     * the refresh in onStart.
     */
    public void on_torrent_sources(View v) {
        startActivity(new Intent(this, TorrentSources.class));
    }
}
