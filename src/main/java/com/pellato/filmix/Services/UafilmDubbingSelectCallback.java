package com.pellato.filmix.Services;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

/**
 * The chosen dubbing: its option value is kept and the first source of it is loaded.
 */
public class UafilmDubbingSelectCallback implements MaterialDialog.ListCallback {
    private final Uafilm activity;
    private final ArrayList<String> values;

    public UafilmDubbingSelectCallback(Uafilm activity, ArrayList<String> values) {
        this.activity = activity;
        this.values = values;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // This is static, so every Uafilm screen shares it; it is set before loadDefaultSource
        // builds its request.
        Uafilm.dubbing = values.get(position);
        activity.loadDefaultSource();
    }
}
