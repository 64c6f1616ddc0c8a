package com.pellato.filmix.Services;

import android.view.View;
import android.widget.AdapterView;

import app.settings.PlaybackPositions;

/**
 * Vidozzz's list: on the season list a tap shows that season's episodes; on the episode list it
 * marks the episode viewed (key "hd_" + hash, season position, episode number, as the list reads
 * it) and loads the episode's player page with the chosen sound.
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {
    private final Vidozzz activity;

    public ListItemClickListener(Vidozzz activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // showingSeasons decides which list the position indexes: seasons in one state, episodes
        // in the other.
        if (activity.showingSeasons) {
            activity.selectedSeasonIndex = position;
            activity.showEpisodes();
        } else {
            int episode = Vidozzz.episodeNumbers.get(position);
            PlaybackPositions.SeasonHistory.saveSeason("hd_" + activity.hash,
                    Integer.toString(activity.selectedSeasonIndex), Integer.toString(episode));
            // The season number for "&s=" is looked up by the same position that was stored as the
            // season.
            activity.loadSoundStream(Vidozzz.seriesIframeUrl + "&s="
                    + Vidozzz.seasonNumbers.get(activity.selectedSeasonIndex) + "&e=" + episode);
        }
    }
}
