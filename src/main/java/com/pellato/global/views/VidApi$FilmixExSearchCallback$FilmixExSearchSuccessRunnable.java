/*
 * Handles the first search response on the UI thread and, when the top result matches, asks for
 * that title's player data. It clears the "[filmixexapi]" tag, parses the body as a JSON array,
 * and compares only element 0's year and title, case-insensitively, with VidApi's year and local
 * title. On a match it re-adds the tag and posts post_id with showfull=true to the current
 * domain's player_data endpoint. FilmixExPlayerCallback receives an id made of "f_" plus the
 * result's id.
 */
package com.pellato.global.views;

import app.domain.DomainUpdater;

import android.util.Log;

import com.pellato.filmix.Helpers.Auth;

import app.misc.NetworkClients;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.FormBody;

public class VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable implements Runnable {

    public final VidApi$FilmixExSearchCallback callback;
    public final Response response;

    public VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable(
            VidApi$FilmixExSearchCallback callback,
            Response response
    ) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        VidApi.setStatusText(
                this.callback.api,
                VidApi.getStatusText(this.callback.api)
                        .replace("[filmixexapi]", "")
        );
        VidApi.refreshLoadingVisibility(this.callback.api);
        try {
            String exPage = this.response.body().string();
            JSONArray searchResults = new JSONArray(exPage);
            // An empty array throws here. The exception is logged below and no request is sent.
            JSONObject filteredResult = searchResults.getJSONObject(0);
            if (filteredResult.getString("year").equalsIgnoreCase(VidApi.getYear(this.callback.api))
                    & filteredResult.getString("title").equalsIgnoreCase(VidApi.getLocalTitle(this.callback.api))) {
                final String embedId = "f_" + filteredResult.getString("id");
                filteredResult.getString("link");
                // The tag is re-added before the request is enqueued, and the player callback's
                // runnables remove it. The status therefore carries the tag while that request is
                // pending.
                VidApi.appendStatus(this.callback.api, "[filmixexapi]");
                VidApi.refreshLoadingVisibility(this.callback.api);
                Request dSrq = new Request.Builder()
                        .url(DomainUpdater.getTrimmedDomain(this.callback.api) + "/api/movies/player_data")
                        .header("x-requested-with","XMLHttpRequest")
                        .header("Cookie", Auth.buildCookieHeader(this.callback.api))
                        .post(new FormBody.Builder()
                                .add("post_id", filteredResult.getString("id"))
                                .add("showfull", "true")
                                .build())
                        .build();
                NetworkClients.createSimpleClient()
                        .newCall(dSrq)
                        .enqueue(new VidApi$FilmixExSearchCallback$FilmixExSearchSuccessRunnable$FilmixExPlayerCallback(this, embedId));
            }
        } catch (Exception e) {
            // getMessage can return null, which is logged as "null / ".
            Log.e("EX", e.getMessage() + " / ");
        }
    }
}
