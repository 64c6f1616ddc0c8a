/*
 * Handles a voice picked in a dialog, with each constructor serving one callback path. Built with
 * Gencit, onSelection asks the activity for the chosen video's sources and sets its episode title.
 * Built with a SeasonLoadCallback, onClick turns the entry's file field into a playlist URL.
 */
package com.pellato.global.services;

import android.content.DialogInterface;
import android.view.View;

import com.pellato.global.frameworks.App;

import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import app.settings.MakrohdDomain;

/**
 * Dialog callback that connects the chosen voice to a stream request.
 * For Makrohd it turns the chosen voice into its playlist URL and loads it.
 */
public class VoiceSelectListener implements MaterialDialog.ListCallback, DialogInterface.OnClickListener {
    private Gencit gencit;
    final JSONArray voices;
    SeasonLoadCallback callback;

    public VoiceSelectListener(Gencit gencit, JSONArray voices) {
        this.gencit = gencit;
        this.voices = voices;
    }

    public VoiceSelectListener(SeasonLoadCallback seasonLoadCallback, JSONArray voices) {
        this.callback = seasonLoadCallback;
        this.voices = voices;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
        try {
            JSONObject voice = voices.getJSONObject(which);
            // The title can be set after the request because the response reaches the UI thread
            // only after this callback returns; it reads as, for example, "Title (1x3) Voice".
            gencit.fetchVideoSources(voice.getString("video_id"));
            gencit.episodeTitle = String.format("%s (%sx%s) %s",
                    gencit.videoTitle,
                    voice.getString("season"),
                    voice.getString("episode"),
                    voice.getString("voice_name"));
        }
        catch (Exception e) {}
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        try {
            String file = this.voices.getJSONObject(n).getString("file");
            // substring(1) drops the first character of file, so "/abc" becomes the domain
            // followed by "/playlist/abc.txt".
            String playlistUrl = MakrohdDomain.getMakrohdDomain(App.getPellatoContext()) + "/playlist/" + file.substring(1) + ".txt";
            this.callback.activity.loadPlaylist(playlistUrl);
        }
        catch (Exception exception) {
        }
    }
}
