/*
 * Persists the start-page setting once, so later readers find a stored key.
 */
package app.misc;

import android.content.Context;

import app.settings.OnAppStartPrefs;

/**
 * Run by SplashScreen on each start: stores the default start page the first time, so that the
 * settings screens show the page that the start used.
 */
public class AppDefaultsInitializer {
    public static void applyDefaults(Context context) {
        if (!context.getSharedPreferences("Global", Context.MODE_PRIVATE).contains("on_app_start")) {
            // Runs only while the key is absent, so a page already chosen is never overwritten.
            OnAppStartPrefs.setOnAppStart(context, OnAppStartPrefs.getOnAppStart(context));
        }
    }
}
