package com.pellato.filmix.Services;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The chosen sound of a Vidozzz series: its id and position are kept and its seasons listed.
 */
public class SeriesSoundCallback implements MaterialDialog.ListCallback {
    private final Vidozzz activity;
    private final ArrayList<String> soundIds;
    private final JSONObject data;

    public SeriesSoundCallback(Vidozzz activity, ArrayList<String> soundIds, JSONObject data) {
        this.activity = activity;
        this.soundIds = soundIds;
        this.data = data;
    }

    /**
     * The position indexes soundIds and is also handed to loadSeasons to pick this sound in data.
     */
    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        activity.soundId = soundIds.get(position);
        // This is a static field, so it is shared by every Vidozzz screen, unlike soundId.
        Vidozzz.soundPosition = position;
        activity.loadSeasons(data, position);
    }
}
