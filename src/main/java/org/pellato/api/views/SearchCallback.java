/*
 * OkHttp callback for suggestion requests that passes each outcome to the Search activity's UI
 * thread. A 2xx response goes to ResponseParseRunnable, another status to
 * UnsuccessfulResponseRunnable and a transport failure to NetworkErrorRunnable; each runnable gets
 * this callback so it can reach the activity and the typed text.
 */
package org.pellato.api.views;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class SearchCallback implements Callback {

    public final Search search;
    public final CharSequence sequence;

    public SearchCallback(Search search, CharSequence sequence) {
        this.search = search;
        this.sequence = sequence;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.search.runOnUiThread(new NetworkErrorRunnable(this));
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            this.search.runOnUiThread(new ResponseParseRunnable(this, response));
        } else {
            this.search.runOnUiThread(new UnsuccessfulResponseRunnable(this));
        }
    }
}
