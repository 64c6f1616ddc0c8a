/*
 * Handles a row picked in the quality list. It maps the row to a stream URL held in the JSON
 * object, reports the item as watched, then starts playback with the video title and an id
 * prefixed with mon_.
 */
package com.pellato.global.services;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;

import app.movies2.PlayerLauncher;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;

public class OnQualityChosen implements MaterialDialog.ListCallback {

    public final OnPlaylistLoaded loaded;
    public final JSONObject object;

    public OnQualityChosen(OnPlaylistLoaded loaded, JSONObject object) {
        this.loaded = loaded;
        this.object = object;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View view, int idx, CharSequence charSequence) {
        try {
            String url = "";
            
            // Rows 0 to 3 map to keys 240, 360, 480 and 720 in that order, so the list must be
            // shown in the same order. Any other index leaves the URL empty. A missing key throws,
            // and the catch then skips both the report and the launch.
            if (idx == 0) {
                url = this.object.getString("240");
            } else if (idx == 1) {
                url = this.object.getString("360");
            } else if (idx == 2) {
                url = this.object.getString("480");
            } else if (idx == 3) {
                url = this.object.getString("720");
            }

            // The item is reported as watched before playback is launched.
            PlayerLauncher.reportWatched(this.loaded.callback.monster, KinoMonster.getFxid(), KinoMonster.getSeasonNumber(), KinoMonster.getEpisodeNumber(), KinoMonster.getExtraKey());
            VideoLauncher.launch(this.loaded.callback.monster, url, KinoMonster.getVideoTitle(this.loaded.callback.monster), null, "mon_" + KinoMonster.getNewsId(this.loaded.callback.monster), null, null, null);
        } catch (Exception e) {}
    }
}
