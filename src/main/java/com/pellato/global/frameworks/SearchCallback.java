/*
 * Handles the reply to the show search started by tmdb.searchTvShow, carrying the activity,
 * context and the requested season and episode forward. Both outcomes move to the UI thread. A
 * failure closes the progress dialog and shows a toast, and a response goes to SeasonTask, which
 * then requests the episode.
 */
package com.pellato.global.frameworks;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.io.IOException;

import app.misc.DialogHelper;

import okhttp3.Response;

import okhttp3.Call;
import okhttp3.Callback;

public class SearchCallback implements Callback {
    public final Activity activity;
    public final Context context;
    public final String season;
    public final String episode;

    public SearchCallback(Activity activity, Context context, String season, String episode) {
        this.activity = activity;
        this.context = context;
        this.season = season;
        this.episode = episode;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.toggleDialog(context, false);
                Toast.makeText(context, "Не удалось получить инфо", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        activity.runOnUiThread(new SeasonTask(this, response));
    }
}
