/*
 * Acts as the OkHttp callback for the player page request. Both outcomes are posted to the
 * activity's UI thread: a failure goes to OnPlayerPageFailed, and a response goes to
 * OnPlayerPageLoaded, which reads its body there.
 */
package com.pellato.global.services;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class PlayerPageCallback implements Callback {

    public final KinoMonster monster;

    public PlayerPageCallback(KinoMonster monster) {
        this.monster = monster;
    }

    @Override
    public void onFailure(Call smartCall, IOException e) {
        this.monster.runOnUiThread(new OnPlayerPageFailed(this));
    }

    @Override
    public void onResponse(Call smartCall, Response response) {
        this.monster.runOnUiThread(new OnPlayerPageLoaded(this, response));
    }
}
