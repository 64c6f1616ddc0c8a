/*
 * Runs on the UI thread when the KinoLive playlist request fails. It strips every [kinolive]
 * occurrence from the status text and refreshes loading visibility, so no source is added for this
 * result.
 */
package com.pellato.global.views;

public class KinoLivePlaylistFailureTask implements Runnable {


    public final KinoLivePlaylistCallback playlistCallback;

    public KinoLivePlaylistFailureTask(KinoLivePlaylistCallback playlistCallback) {
        this.playlistCallback = playlistCallback;
    }

    @Override
    public void run() {
        VidApi.setStatusText(
                playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi,
                VidApi.getStatusText(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi).replace("[kinolive]", "")
        );
        VidApi.refreshLoadingVisibility(playlistCallback.playerPageTask.linkCallback.searchTask.callback.vidApi);

    }
}
