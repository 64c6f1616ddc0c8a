package com.pellato.filmix.Services;

import okhttp3.Response;

import app.settings.PlaybackPositions;

/**
 * The page of the chosen episode: it is marked watched under the key the episode list reads, then played.
 */
public class HdbazaEpisodeCallback extends HdbazaCallback {
    public HdbazaEpisodeCallback(Hdbaza activity) {
        super(activity);
    }

    @Override
    void onPage(String body, Response response) {
        // The key is "hd_" plus the source id, with season and episode as text. The episode list
        // reads the same key, so the format must stay in step. The mark is saved before playback
        // starts.
        PlaybackPositions.SeasonHistory.saveSeason("hd_" + activity.hdSourceId,
                Integer.toString(Hdbaza.seasonNumber), Integer.toString(Hdbaza.episodeNumber));
        activity.playHlsPlaylist(body);
    }
}
