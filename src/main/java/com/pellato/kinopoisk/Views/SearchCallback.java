/*
 * OkHttp callback for suggestion requests that holds the activity and the typed text; each outcome
 * goes to the main thread, where a success is parsed and a failure only hides the loading bar.
 */
package com.pellato.kinopoisk.Views;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class SearchCallback implements Callback 
{
	public final KPSearch search;
	public final CharSequence sequence;
	public SearchCallback(KPSearch search, CharSequence sequence) {
		super();
		this.search = search;
		this.sequence = sequence;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		search.runOnUiThread(new HideProgressRunnable(SearchCallback.this));
	}

	@Override
	public void onResponse(Call call, Response response) {
		if (response.isSuccessful()) {
			search.runOnUiThread(new ParseResponseRunnable(SearchCallback.this, response));
		} else {
			search.runOnUiThread(new HideProgressOnErrorRunnable(SearchCallback.this));
		}
	}
}
