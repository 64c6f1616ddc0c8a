/*
 * Receives the reply to a suggestion request and posts handling to the search activity's UI
 * thread. A failure only hides the loading bar; a response goes to SearchResponseTask with the
 * query kept for display.
 */
package com.pellato.hdrezka.views;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class SearchCallback implements Callback {

    public final Search search; // Ссылка на активность поиска
    public final CharSequence query; // Запрос поиска

    public SearchCallback(Search search, CharSequence query) {
        this.search = search;
        this.query = query;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        search.runOnUiThread(new SearchFailureTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        search.runOnUiThread(new SearchResponseTask(this, response));
    }
}
