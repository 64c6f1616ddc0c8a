package com.pellato.global.services;

import java.io.IOException;

import okhttp3.Response;

import sb.O0_2;
import sb.OOO_2;

public class PlaylistCallback implements OOO_2 {

    public final KinoMonster monster;

    public PlaylistCallback(KinoMonster movieLauncher) {
        this.monster = movieLauncher;
    }

    @Override
    public void O(O0_2 smartCall, IOException e) {
        this.monster.runOnUiThread(new OnPlaylistFailed(this));
    }

    @Override
    public void o(O0_2 smartCall, Response response) {
        this.monster.runOnUiThread(new OnPlaylistLoaded(this, response));
    }
}
