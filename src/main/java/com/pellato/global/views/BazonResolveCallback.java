/*
 * Carries the id, info line, link, title and ad marker parsed by BazonResultTask while the Bazon
 * player page is being fetched. Both outcomes run on the UI thread of the VidApi reached through
 * resultTask.callback. A response goes to BazonPlaylistTask, and a failure goes to a post
 * runnable.
 */
package com.pellato.global.views;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class BazonResolveCallback implements Callback {

    public final BazonResultTask resultTask;
    public final String id;
    public final String info;
    public final String link;
    public final String title;
    public final String add;

    public BazonResolveCallback(BazonResultTask resultTask, String id, String info, String link, String title, String add) {
        this.resultTask = resultTask;
        this.id = id;
        this.info = info;
        this.link = link;
        this.title = title;
        this.add = add;
    }

    @Override
    public void onFailure(Call call, IOException e) {

        resultTask.callback.vidApi.runOnUiThread(new VidApi$BazonCallback$BazonResponse$BazonResolveCallback$BazonPostRunnable(this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        resultTask.callback.vidApi.runOnUiThread(new BazonPlaylistTask(this, response));
    }
}
