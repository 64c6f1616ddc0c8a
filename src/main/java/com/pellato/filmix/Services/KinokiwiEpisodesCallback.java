package com.pellato.filmix.Services;

import okhttp3.Response;

/**
 * The episode list of the film; then the playlist of the default group is loaded.
 */
public class KinokiwiEpisodesCallback extends KinokiwiCallback {
    public KinokiwiEpisodesCallback(Kinokiwi activity) {
        super(activity);
    }

    @Override
    void onPage(String body, Response response) {
        activity.parseEpisodes(body);
        // parseEpisodes may already have closed the screen; no playlist is loaded then.
        if (!activity.isFinishing()) {
            // Starts again from the default group on every episode load.
            Kinokiwi.groupId = Kinokiwi.defaultIndex;
            activity.loadPlaylist();
        }
    }
}
