package com.pellato.filmix.Services;

import android.view.View;
import android.widget.AdapterView;

import app.settings.PlaybackPositions;

/**
 * On the source (season) list a tap loads that source's episodes; on the episode list it marks
 * the episode watched (the key the list reads: "ua_" + postId, source, episode) and loads it.
 */
public class UafilmItemClickListener implements AdapterView.OnItemClickListener {
    private final Uafilm activity;

    public UafilmItemClickListener(Uafilm activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Uafilm.isTopLevel) {
            Uafilm.sourceId = Uafilm.sourceValues.get(position);
            // Switching levels before the load makes the next tap index episodeValues instead of
            // sourceValues.
            Uafilm.isTopLevel = false;
            activity.loadSource();
        } else {
            Uafilm.seriesId = Uafilm.episodeValues.get(position);
            // This is stored before the load starts, so the episode counts as watched whether or
            // not it loads.
            PlaybackPositions.SeasonHistory.saveSeason("ua_" + Uafilm.postId, Uafilm.sourceId, Uafilm.seriesId);
            activity.loadSeries();
        }
    }
}
