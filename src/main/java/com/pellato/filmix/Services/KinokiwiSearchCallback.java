package com.pellato.filmix.Services;

import android.widget.Toast;

import org.json.JSONArray;

import ru.dalsanix.khd.app.R;

import okhttp3.Response;

/**
 * The search answer (a JSON array of found films): the first film's "id" becomes the movie id,
 * as the "live" start sets it, and its episodes are loaded; no film shows nofound and closes.
 */
public class KinokiwiSearchCallback extends KinokiwiCallback {
    public KinokiwiSearchCallback(Kinokiwi activity) {
        super(activity);
    }

    @Override
    void onPage(String body, Response response) {
        try {
            JSONArray found = new JSONArray(body);
            if (found.length() == 0) {
                Toast.makeText(activity, R.string.nofound_string, Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            }
            // Only the first hit is used.
            Kinokiwi.movieId = found.getJSONObject(0).getString("id");
            activity.trackingKey = "kw_" + Kinokiwi.movieId;
            // These append to static URLs, which must hold their bare prefix before this runs, or
            // the id is added twice.
            Kinokiwi.moviePageUrl += Kinokiwi.movieId;
            Kinokiwi.episodesUrl += Kinokiwi.movieId;
            activity.loadEpisodes();
        } catch (Exception ex) {
            Toast.makeText(activity, R.string.data_fetch_err, Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
