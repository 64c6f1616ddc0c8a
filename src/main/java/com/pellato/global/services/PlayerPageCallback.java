package com.pellato.global.services;

import java.io.IOException;

import okhttp3.Response;

import sb.O0_2;
import sb.OOO_2;

public class PlayerPageCallback implements OOO_2 {

    public final KinoMonster monster;

    public PlayerPageCallback(KinoMonster monster) {
        this.monster = monster;
    }

    @Override
    public void O(O0_2 smartCall, IOException e) {
        this.monster.runOnUiThread(new OnPlayerPageFailed(this));
    }

    @Override
    public void o(O0_2 smartCall, Response response) {
        this.monster.runOnUiThread(new OnPlayerPageLoaded(this, response));
    }
}
