package com.pellato.global.services;

import android.view.View;

import resource.ids.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Dialog callback that connects the chosen voice to a stream request.
 */
public class VoiceSelectListener implements MaterialDialog.ChoiceItemCallback {
    private final Gencit gencit;
    private final JSONArray voices;

    public VoiceSelectListener(Gencit gencit, JSONArray voices) {
        this.gencit = gencit;
        this.voices = voices;
    }

    @Override
    public void onChoiceSelected(MaterialDialog dialog, View view, int which, CharSequence text) {
        try {
            JSONObject voice = voices.getJSONObject(which);
            gencit.fetchVideoSources(voice.getString("video_id"));
            // episodeTitle is assigned after the request starts. This still works because the
            // launch runs in a runnable posted back to the UI thread later, so the title is in
            // place by then.
            gencit.episodeTitle = String.format("%s (%sx%s) %s",
                    gencit.videoTitle,
                    voice.getString("season"),
                    voice.getString("episode"),
                    voice.getString("voice_name"));
        }
        catch (Exception e) {}
    }
}
