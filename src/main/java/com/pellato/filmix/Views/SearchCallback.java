/*
 * Receives the asynchronous suggestion request sent by Searcher.fetchSuggestions and moves each
 * outcome onto the UI thread. A successful response goes to ParseSuggestionsTask together with the
 * text it was requested for. A failed call or a non-success status only hides the loading bar.
 */
package com.pellato.filmix.Views;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class SearchCallback implements Callback {

    public final Searcher searcher;
    public final CharSequence query;

    public SearchCallback(Searcher searcher, CharSequence query) {
        this.searcher = searcher;
        this.query = query;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        searcher.runOnUiThread(new HideProgressTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        if(response.isSuccessful()) {
            searcher.runOnUiThread(new ParseSuggestionsTask(this, response));
        } else {
            searcher.runOnUiThread(new HideProgressOnFailTask(this));
        }
    }
}
