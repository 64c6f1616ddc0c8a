/*
 * Starts playback of a movie once a quality is chosen. The picked position indexes the parallel
 * qualityValues list, and the value is stripped to a direct MP4 path when that format is
 * preferred. VideoLauncher then gets the activity's title and an id that depends on the movie
 * flag.
 */
package com.pellato.global.services;

import android.view.View;

import com.pellato.global.frameworks.App;

import java.util.List;

import app.settings.VidapiFormatPrefs;

import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;

final class QualityListener implements MaterialDialog.ListCallback {

    private final QualityCallback qualityCallback;
    private final List<String> qualityValues;

    QualityListener(QualityCallback qualityCallback, List<String> qualityValues) {
        this.qualityCallback = qualityCallback;
        this.qualityValues = qualityValues;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int pos, CharSequence text) {
        String selectedQuality = qualityValues.get(pos);
        String launchDataSource;

        // Matches only the mp4 setting, compared ignoring case; any other value keeps the HLS
        // manifest value.
        if (VidapiFormatPrefs.getVidapiFormat(App.getPellatoContext()).equalsIgnoreCase("mp4")) {
            launchDataSource = selectedQuality.replace(":hls:manifest.m3u8", "");
        } else {
            launchDataSource = selectedQuality;
        }

        VideoLauncher.launch(
                qualityCallback.kholobok, 
                launchDataSource, 
                qualityCallback.kholobok.videoTitle, 
                null, // ads
                qualityCallback.kholobok.movie ? (qualityCallback.kholobok.cacheKey) : "0",
                null,
                null,
                null
        );
    }
}
