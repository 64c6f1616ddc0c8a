/*
 * Lets the user pick a notification check interval from a spinner and stores the matching number
 * of minutes at once. Spinner positions index NOTIFICATION_MINUTES, so R.array.notifications_times
 * and that table must keep the same length and order.
 */
package net.pellato.Views.Settings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.ads5.AdManager;
import app.settings.AppThemePrefs;
import app.settings.NotificationsTimePrefs;

import ru.dalsanix.khd.app.R;

/**
 * Settings page five: how often the site notifications are checked. The choice is stored in
 * minutes (NotificationsTimePrefs); SplashScreen schedules the repeating check with it on the
 * next start.
 */
public class settings_5 extends AppCompatActivity {

    /** Minutes of each entry of R.array.notifications_times, in the same order. */
    public static final int[] NOTIFICATION_MINUTES = {15, 30, 60, 180, 360};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Same theme rule as the other settings pages, applied before super.onCreate so the layout
        // inflates with it.
        if (AppThemePrefs.getTheme(this).contains("White")) {
            setTheme(R.style.AppTheme);
        } else if (AppThemePrefs.getTheme(this).contains("Dark")) {
            setTheme(R.style.AppDarkTheme_actionBar);
        } else if (AppThemePrefs.getTheme(this).equalsIgnoreCase("Black")) {
            setTheme(R.style.AppBlackTheme_actionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_5);
        setTitle(R.string.settings);
        // The subtitle comes from entry 5 of R.array.settings_list.
        getSupportActionBar().setSubtitle(getResources().getStringArray(R.array.settings_list)[5]);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The stored minutes are mapped back to a position by a linear search; for example, 60
        // selects position 2. A value not in the table leaves the spinner on its default first
        // entry.
        Spinner times = findViewById(R.id.settings_notifications_time);
        int stored = NotificationsTimePrefs.getNotificationsTime(this);
        for (int i = 0; i < NOTIFICATION_MINUTES.length; i++) {
            if (NOTIFICATION_MINUTES[i] == stored) {
                times.setSelection(i);
            }
        }
        times.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes NOTIFICATION_MINUTES directly; for example, position 3 stores
                // 180 minutes.
                NotificationsTimePrefs.setNotificationsTime(settings_5.this, NOTIFICATION_MINUTES[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        AdManager.loadBannerAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
