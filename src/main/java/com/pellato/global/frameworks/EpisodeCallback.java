/*
 * Receives the episode request's result on an OkHttp thread and hands it to the UI thread. A
 * failure becomes an ErrorToast, and a response becomes an EpisodeDialog that parses and shows it.
 */
package com.pellato.global.frameworks;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class EpisodeCallback implements Callback {
    public final SeasonTask seasonTask;

    public EpisodeCallback(SeasonTask seasonTask) {
        this.seasonTask = seasonTask;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        seasonTask.searchCallback.activity.runOnUiThread(new ErrorToast(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        seasonTask.searchCallback.activity.runOnUiThread(new EpisodeDialog(this, response));
    }
}
