package com.pellato.hdrezka.views;

import java.io.IOException;

import okhttp3.Response;

import sb.O0_2;
import sb.OOO_2;

/**
 * Relays the suggestion request outcome to the UI thread for the query it was made for.
 */
public class SearchCallback implements OOO_2 {

    public final Search search; // Ссылка на активность поиска
    public final CharSequence query; // Запрос поиска

    public SearchCallback(Search search, CharSequence query) {
        this.search = search;
        this.query = query;
    }

    @Override
    public void O(O0_2 call, IOException e) {
        search.runOnUiThread(new SearchFailureTask(this));
    }

    @Override
    public void o(O0_2 call, Response response) {
        search.runOnUiThread(new SearchResponseTask(this, response));
    }
}
