/*
 * Carries the kl_ id and the playlist link from KinoLivePlayerPageTask to the step that builds the
 * list entry. Both outcomes run on the UI thread of the VidApi reached through the callback chain.
 * A failure runs KinoLivePlaylistFailureTask, and a response runs KinoLivePlaylistResponseTask.
 */
package com.pellato.global.views;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class KinoLivePlaylistCallback implements Callback {
    public final KinoLivePlayerPageTask playerPageTask;
    public final String id;
    public final String link;

    public KinoLivePlaylistCallback(KinoLivePlayerPageTask playerPageTask, String id, String link) {
        this.playerPageTask = playerPageTask;
        this.id = id;
        this.link = link;
    }

    @Override
    public void onFailure(Call call, IOException e) {

        playerPageTask.linkCallback.searchTask.callback.vidApi.runOnUiThread(new KinoLivePlaylistFailureTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        playerPageTask.linkCallback.searchTask.callback.vidApi.runOnUiThread(new KinoLivePlaylistResponseTask(this, response));
    }
}
