package com.pellato.filmix.Services;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The player page of Vidozzz for the chosen sound (and episode): its HLS master playlist address is read from it.
 */
public class SoundStreamCallback implements Callback {
    private final Vidozzz activity;

    public SoundStreamCallback(Vidozzz activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(activity::showErrorAndExit);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        activity.runOnUiThread(() -> {
            activity.showLoading(false);
            activity.tryParseHlsUrl(body);
        });
    }
}
