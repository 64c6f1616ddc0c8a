/*
 * Acts as the OkHttp callback for the playlist request. Both outcomes are posted to the activity's
 * UI thread: a failure goes to OnPlaylistFailed, and a response goes to OnPlaylistLoaded, which
 * handles its body there.
 */
package com.pellato.global.services;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class PlaylistCallback implements Callback {

    public final KinoMonster monster;

    public PlaylistCallback(KinoMonster movieLauncher) {
        this.monster = movieLauncher;
    }

    @Override
    public void onFailure(Call smartCall, IOException e) {
        this.monster.runOnUiThread(new OnPlaylistFailed(this));
    }

    @Override
    public void onResponse(Call smartCall, Response response) {
        this.monster.runOnUiThread(new OnPlaylistLoaded(this, response));
    }
}
