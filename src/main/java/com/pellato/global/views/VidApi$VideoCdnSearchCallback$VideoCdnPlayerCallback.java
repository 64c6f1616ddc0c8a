/*
 * OkHttp callback for one player-page GET. It carries the search callback and the search item's
 * id, which every entry from that page uses. Both outcomes move to the UI thread: a failure to a
 * runnable that clears "[videocdn]", and the response, unread, to VideoCdnPlayerSuccessRunnable.
 */
package com.pellato.global.views;

import java.io.IOException;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class VidApi$VideoCdnSearchCallback$VideoCdnPlayerCallback implements Callback {

    public final VidApi$VideoCdnSearchCallback callback;
    public final String id;

    public VidApi$VideoCdnSearchCallback$VideoCdnPlayerCallback(VidApi$VideoCdnSearchCallback callback, String id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.callback.api.runOnUiThread(new VidApi$VideoCdnSearchCallback$VideoCdnPlayerCallback$VideoCdnPlayerFailureRunnable(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        this.callback.api.runOnUiThread(new VidApi$VideoCdnSearchCallback$VideoCdnPlayerCallback$VideoCdnPlayerSuccessRunnable(this, response));
    }
}
