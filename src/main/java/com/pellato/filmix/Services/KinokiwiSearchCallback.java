package com.pellato.filmix.Services;

import android.widget.Toast;

import java.io.IOException;

import org.json.JSONArray;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import ru.dalsanix.khd.app.R;

/**
 * The search answer (a JSON array of found films): the first film's "id" becomes the movie id,
 * as the "live" start sets it, and its episodes are loaded; no film shows nofound and closes.
 */
public class KinokiwiSearchCallback implements Callback {
    private final Kinokiwi activity;

    public KinokiwiSearchCallback(Kinokiwi activity) {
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
            try {
                JSONArray found = new JSONArray(body);
                if (found.length() == 0) {
                    Toast.makeText(activity, R.string.nofound_string, Toast.LENGTH_SHORT).show();
                    activity.finish();
                    return;
                }
                Kinokiwi.movieId = found.getJSONObject(0).getString("id");
                activity.trackingKey = "kw_" + Kinokiwi.movieId;
                Kinokiwi.moviePageUrl += Kinokiwi.movieId;
                Kinokiwi.episodesUrl += Kinokiwi.movieId;
                activity.loadEpisodes();
            } catch (Exception ex) {
                Toast.makeText(activity, R.string.data_fetch_err, Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        });
    }
}
