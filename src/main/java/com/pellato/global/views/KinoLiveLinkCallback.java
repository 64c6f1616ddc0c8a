/*
 * Handles one result-page request started by KinoLiveSearchTask and posts its outcome to the UI
 * thread of searchTask.callback.vidApi. A failure runs KinoLiveLinkFailureTask, and a response
 * runs KinoLivePlayerPageTask.
 */
package com.pellato.global.views;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class KinoLiveLinkCallback implements Callback {
    public final KinoLiveSearchTask searchTask;

    public KinoLiveLinkCallback(KinoLiveSearchTask searchTask) {
        this.searchTask = searchTask;
    }

    @Override
    public void onFailure(Call call, IOException e) {

        searchTask.callback.vidApi.runOnUiThread(new KinoLiveLinkFailureTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) {

        searchTask.callback.vidApi.runOnUiThread(new KinoLivePlayerPageTask(this, response));

    }
}
