/*
 * Takes the show search response on the UI thread, picks the id of the first result and enqueues
 * the episode request for the season and episode kept in SearchCallback; the answer goes to
 * EpisodeCallback.
 */
package com.pellato.global.frameworks;

import android.widget.Toast;

import java.util.Locale;

import app.misc.DialogHelper;
import app.misc.NetworkClients;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class SeasonTask implements Runnable {
    public final SearchCallback searchCallback;
    public final Response response;

    public SeasonTask(SearchCallback searchCallback, Response response) {
        this.searchCallback = searchCallback;
        this.response = response;
    }

    @Override
    public void run() {
        // On any failure here, including empty results, the progress dialog is closed and a
        // toast is shown.
        try {
            String jsonData = response.body().string();
            JSONObject Jobject = new JSONObject(jsonData);
            // Only the first match is used, so when several shows share a title the first listed
            // one is chosen.
            String id = Jobject.getJSONArray("results").getJSONObject(0).getString("id");
            // The progress dialog stays open here; EpisodeDialog or ErrorToast closes it when the
            // episode request finishes.
            NetworkClients.createSimpleClient().newCall(new Request.Builder().url(String.format(Locale.getDefault(), "https://api.themoviedb.org/3/tv/%s/season/%s/episode/%s?api_key=YOUR_TMDB_API_KEY", id, searchCallback.season, searchCallback.episode)).build()).enqueue(new EpisodeCallback(this));
        } catch (Exception e) {
            DialogHelper.toggleDialog(searchCallback.context, false);
            Toast.makeText(searchCallback.activity, "Не удалось получить инфо", Toast.LENGTH_SHORT).show();
        }
    }
}
