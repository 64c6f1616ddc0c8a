/*
 * Starts playback once the user picks a quality for a series episode. The picked position indexes
 * qualityValues, and the value is optionally reduced to a direct MP4 path. VideoLauncher then gets
 * a title and an intro key built from the activity's cache key, the selected season value and the
 * episode value.
 */
package com.pellato.global.services;

import android.view.View;

import com.pellato.global.frameworks.App;

import java.util.List;

import app.settings.VidapiFormatPrefs;

import com.afollestad.materialdialogs.MaterialDialog;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;

final class EpisodeQualityListener implements MaterialDialog.ListCallback {

    private final EpisodeQualityCallback episodeCallback;
    private final List<String> qualityValues;
    private final String episode;

    EpisodeQualityListener(EpisodeQualityCallback episodeCallback, List<String> qualityValues, String episode) {
        this.episodeCallback = episodeCallback;
        this.qualityValues = qualityValues;
        this.episode = episode;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int pos, CharSequence text) {
        // pos comes from the dialog built over qualityOptions, which is index-aligned with
        // qualityValues.
        String selectedQuality = qualityValues.get(pos);
        String launchDataSource;
        if (VidapiFormatPrefs.getVidapiFormat(App.getPellatoContext()).equalsIgnoreCase("mp4")) {
            // With the mp4 format setting, a value such as a/720.mp4:hls:manifest.m3u8 becomes
            // a/720.mp4; any other setting keeps the manifest value.
            launchDataSource = selectedQuality.replace(":hls:manifest.m3u8", "");
        } else {
            launchDataSource = selectedQuality;
        }
        // ключ: cacheKey_season_episode
        String introKey = String.format("%s_%s_%s", episodeCallback.kholobok.cacheKey, episodeCallback.kholobok.seasonValues.get(episodeCallback.kholobok.selectedIndex), episode);

        // With cache key kholobok_123, season value 2 and episode 5, the title is "Name (2x5)" and
        // the intro key is kholobok_123_2_5.
        VideoLauncher.launch(
                episodeCallback.kholobok,
                launchDataSource,
                String.format("%s (%sx%s)",
                        episodeCallback.kholobok.videoTitle,
                        episodeCallback.kholobok.seasonValues.get(episodeCallback.kholobok.selectedIndex),
                        episode
                ),
                null,        // ads
                introKey,
                null,
                null,
                null
        );
    }
}
