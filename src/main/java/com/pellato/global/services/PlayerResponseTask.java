/*
 * Parses the player page fetched by loadPlayer and starts the next request on the activity. The
 * config is found in one of three forms: a "let playerConfigs" assignment, a "var playerConfigs"
 * assignment or an HDVBPlayer constructor argument. From that JSON the "cuid", "key" and "file"
 * values are read, and the series key and CSRF token are stored on the activity. It then calls
 * loadSeasons when the iframe URL contains "/serial/" and loadPlaylist otherwise. Both later
 * requests send the token set here, so they can only follow this task.
 */
package com.pellato.global.services;

import android.widget.Toast;

import com.pellato.global.frameworks.App;

import app.pellato.json.RegexUtils;

import app.misc.DialogHelper;

import okhttp3.Response;

import org.json.JSONObject;

import app.settings.MakrohdDomain;

class PlayerResponseTask implements Runnable {
    final Response response;
    final PlayerLoadCallback callback;

    public PlayerResponseTask(PlayerLoadCallback playerLoadCallback, Response response) {
        this.callback = playerLoadCallback;
        this.response = response;
    }

    @Override
    public void run() {
        // The dialog is hidden before parsing, so every branch, including errors, leaves it closed
        // until loadSeasons opens it again.
        DialogHelper.toggleDialog(this.callback.activity, false);
        try {
            PlayerLoadCallback playerLoadCallback;
            String string;
            String playerData = this.response.body().string();
            if (playerData.contains("let playerConfigs")) {
                // The non-greedy group ends at the first ";", so a semicolon inside the JSON cuts
                // it short, and the JSON parse error goes to the catch.
                JSONObject jsonObject = new JSONObject(RegexUtils.firstGroup(playerData, "let playerConfigs = (.*?)\\;"));
                // A cuid of "42" gives the series key "makro_42", which also becomes the starting
                // episode key.
                this.callback.activity.seriesKey = "makro_" + jsonObject
                        .getString("cuid");
                this.callback.activity.episodeKey = this.callback.activity.seriesKey;
                this.callback.activity.csrfToken = jsonObject
                        .getString("key");
                String videoPlaylist = jsonObject
                        .getString("file");


                if (this.callback.url.contains("/serial/")) {
                    String playlist = jsonObject
                            .getString("file");
                    // A file that starts with "/", "http" or "playlist" is appended directly to
                    // the domain; any other value is wrapped, e.g. "abc" becomes domain +
                    // "/playlist/abc.txt".
                    string = playlist.startsWith("/") | playlist.startsWith("http") | playlist.startsWith("playlist") ?
                            MakrohdDomain.getMakrohdDomain(App.getPellatoContext()) + playlist :
                            MakrohdDomain.getMakrohdDomain(App.getPellatoContext()) + "/playlist/" + playlist + ".txt";
                    this.callback.activity.loadSeasons(string);
                } else {
                    String playlist = jsonObject
                            .getString("file");
                    string = playlist.startsWith("/") | playlist.startsWith("http") | playlist.startsWith("playlist") ?
                            MakrohdDomain.getMakrohdDomain(App.getPellatoContext()) + playlist :
                            MakrohdDomain.getMakrohdDomain(App.getPellatoContext()) + "/playlist/" + playlist + ".txt";
                    this.callback.activity.loadPlaylist(string);
                }

            } else if (playerData.contains("var playerConfigs")) {
                JSONObject jsonObject = new JSONObject(RegexUtils.firstGroup(playerData, "var playerConfigs = (.*?)\\;"));
                this.callback.activity.seriesKey = "makro_" + jsonObject
                        .getString("cuid");
                this.callback.activity.episodeKey = this.callback.activity.seriesKey;
                this.callback.activity.csrfToken = jsonObject
                        .getString("key");
                String videoPlaylist = jsonObject
                        .getString("file");


                // In this form the file is always appended directly to the domain, with no
                // "/playlist/" or ".txt" wrapping.
                if (this.callback.url.contains("/serial/")) {
                    string = MakrohdDomain.getMakrohdDomain(App.getPellatoContext()) + jsonObject
                            .getString("file");
                    this.callback.activity.loadSeasons(string);
                } else {
                    string = MakrohdDomain.getMakrohdDomain(App.getPellatoContext()) + jsonObject
                            .getString("file");
                    this.callback.activity.loadPlaylist(string);
                }
            } else if (playerData.contains("var player = new HDVBPlayer")) {
                JSONObject jsonObject = new JSONObject(RegexUtils.firstGroup(playerData, "new HDVBPlayer\\((.*?)\\);"));
                this.callback.activity.seriesKey = "makro_" + jsonObject
                        .getString("cuid");
                this.callback.activity.episodeKey = this.callback.activity.seriesKey;
                this.callback.activity.csrfToken = jsonObject
                        .getString("key");
                String videoPlaylist = jsonObject
                        .getString("file");
                // As in the "var" form, the file is appended directly to the domain, and
                // "/serial/" in the iframe URL chooses seasons over a single playlist.
                string = MakrohdDomain.getMakrohdDomain(App.getPellatoContext()) + jsonObject
                        .getString("file");
                playerLoadCallback = this.callback;
                if (this.callback.url.contains("/serial/")) {
                    playerLoadCallback.activity.loadSeasons(string);
                } else {
                    playerLoadCallback.activity.loadPlaylist(string);
                }
            } else {
                // A page with none of the three markers ends the activity here instead of going
                // through the error task.
                Toast.makeText(this.callback.activity, "parser is broken :(", Toast.LENGTH_SHORT).show();
                this.callback.activity.finish();
            }
        } catch (Exception exception) {
            // This already runs on the UI thread, so posting the error task only queues it; any
            // exception, including a missing JSON key, lands here.
            this.callback.activity.runOnUiThread(new PlayerResponseErrorTask(this));
        }
    }
}
