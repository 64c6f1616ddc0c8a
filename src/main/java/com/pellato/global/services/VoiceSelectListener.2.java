package com.pellato.global.services;

import android.content.DialogInterface;

import com.pellato.global.frameworks.App;

import org.json.JSONArray;

import app.settings.MakrohdDomain;

/**
 * Turns the chosen voice into its playlist URL and loads it.
 */
class VoiceSelectListener
implements DialogInterface.OnClickListener {
    final SeasonLoadCallback callback;
    final JSONArray voices;

    public VoiceSelectListener(SeasonLoadCallback seasonLoadCallback, JSONArray jSONArray) {
        this.callback = seasonLoadCallback;
        this.voices = jSONArray;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        try {
            String file = this.voices.getJSONObject(n).getString("file");
            // Drops the first character of file, e.g. "/abc" gives "<domain>/playlist/abc.txt".
            String playlistUrl = MakrohdDomain.getMakrohdDomain(App.getPellatoContext()) + "/playlist/" + file.substring(1) + ".txt";
            this.callback.activity.loadPlaylist(playlistUrl);
        }
        catch (Exception exception) {
        }
    }
}
