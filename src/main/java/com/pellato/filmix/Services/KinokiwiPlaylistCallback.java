/*
 * Handles the reply to Kinokiwi's playlist request. On either outcome the activity's progress
 * dialog is dismissed on the UI thread; then a failure shows data_fetch_err without closing the
 * screen, and a reply body goes to parseItems.
 */
package com.pellato.filmix.Services;

import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import ru.dalsanix.khd.app.R;

/**
 * The playlist (jwplayer XML) of the chosen group: its items become the list.
 */
public class KinokiwiPlaylistCallback implements Callback {
    private final Kinokiwi activity;

    public KinokiwiPlaylistCallback(Kinokiwi activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(() -> {
            activity.progressDialog.dismiss();
            Toast.makeText(activity, R.string.data_fetch_err, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read on OkHttp's thread, where a blocking read is allowed; only the
        // resulting string crosses to the UI thread.
        String body = response.body().string();
        activity.runOnUiThread(() -> {
            activity.progressDialog.dismiss();
            activity.parseItems(body);
        });
    }
}
