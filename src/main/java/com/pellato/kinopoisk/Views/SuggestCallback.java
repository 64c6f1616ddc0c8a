/*
 * Carries the activity and the typed text for one suggestion request. Because OkHttp calls back on
 * a worker thread, it hands each outcome to the UI thread as a runnable.
 */
package com.pellato.kinopoisk.Views;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class SuggestCallback implements Callback {

    public final Search search;
    public final CharSequence query;

    public SuggestCallback(Search search, CharSequence query) {
        this.search = search;
        this.query = query;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        search.runOnUiThread(new FailureRunnable(this));
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        search.runOnUiThread(new ResponseRunnable(this,response));
    }
}
