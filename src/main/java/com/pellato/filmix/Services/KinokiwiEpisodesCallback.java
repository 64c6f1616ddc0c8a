package com.pellato.filmix.Services;

import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import ru.dalsanix.khd.app.R;

/**
 * The episode list of the film; then the playlist of the default group is loaded.
 */
public class KinokiwiEpisodesCallback implements Callback {
    private final Kinokiwi activity;

    public KinokiwiEpisodesCallback(Kinokiwi activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(() -> {
            Toast.makeText(activity, R.string.data_fetch_err, Toast.LENGTH_SHORT).show();
            activity.finish();
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        activity.runOnUiThread(() -> {
            activity.parseEpisodes(body);
            if (!activity.isFinishing()) {
                Kinokiwi.groupId = Kinokiwi.defaultIndex;
                activity.loadPlaylist();
            }
        });
    }
}
