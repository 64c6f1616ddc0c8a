package com.pellato.filmix.Views;

import java.io.IOException;

import okhttp3.Response;

import sb.O0_2;
import sb.OOO_2;

/**
 * Response handler for suggestion requests. It keeps the query text so the adapter receives the
 * text the request was made for.
 */
public class SearchCallback implements OOO_2 {

    public final Searcher searcher;
    public final CharSequence query;

    public SearchCallback(Searcher pSearcher, CharSequence pCharSequence) {
        this.searcher = pSearcher;
        this.query = pCharSequence;
    }

    @Override
    public void O(O0_2 pCall, IOException pIOException) {
        // A network failure only hides the progress bar, and the old suggestions stay.
        searcher.runOnUiThread(new HideProgressTask(this));
    }

    @Override
    public void o(O0_2 pCall, Response pResponse) {
        if(pResponse.isSuccessful()) {
            // Parsing runs on the UI thread because it updates searcher lists and views.
            searcher.runOnUiThread(new ParseSuggestionsTask(this, pResponse));
        } else {
            searcher.runOnUiThread(new HideProgressOnFailTask(this));
        }
    }
}
