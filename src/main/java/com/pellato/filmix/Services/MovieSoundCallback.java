package com.pellato.filmix.Services;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * The chosen sound of a Vidozzz film: its id is kept and the film's player page is loaded with it.
 */
public class MovieSoundCallback implements MaterialDialog.ListCallback {
    private final Vidozzz activity;
    private final ArrayList<String> soundIds;
    private final String iframeUrl;

    public MovieSoundCallback(Vidozzz activity, ArrayList<String> soundIds, String iframeUrl) {
        this.activity = activity;
        this.soundIds = soundIds;
        this.iframeUrl = iframeUrl;
    }

    /**
     * The position indexes soundIds, so the dialog must list the sounds in the same order as that
     * list.
     */
    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // This is set before the load, so the player page request carries this sound.
        activity.soundId = soundIds.get(position);
        activity.loadSoundStream(iframeUrl);
    }
}
