/*
 * Shows the ad-disabling screen with the saved theme, a title and an up arrow that closes the
 * screen.
 */
package ru.dalsanix.khd.app.Services;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.settings.AppThemePrefs;

import ru.dalsanix.khd.app.R;

public class DisableAds extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Apply the theme chosen in settings before the views are inflated
        if (AppThemePrefs.getTheme(this).contains("White"))
            setTheme(R.style.AppTheme);
        else if (AppThemePrefs.getTheme(this).contains("Dark"))
            setTheme(R.style.AppDarkTheme_actionBar);


        // Only White and Dark are checked here, so any other saved theme keeps the activity's
        // default.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disable_ads);
        setTitle(R.string.s_disable_ads);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The public void method taking a single View is the form Android needs for a handler named in
     * a layout's onClick attribute.
     */
    public void on_disable_ads_click(View v) {


    }
}
