/*
 * Runs on the UI thread with a film page response, closes the progress dialog and pulls the
 * encoded player payload out of the HTML. The payload is decoded through
 * KinoMonster.getQualityUrls, and the quality preference then either opens a chooser handled by
 * OnQualityChosen and OnQualityCancelListener or launches 240 or 720 directly. Unlike the episode
 * path, the player title has no season-episode suffix, and a missing player or file ends the
 * activity.
 */
package com.pellato.global.services;

import android.widget.Toast;

import java.util.ArrayList;

import app.misc.DialogHelper;
import app.settings.QualityPrefs;

import com.afollestad.materialdialogs.MaterialDialog;

import okhttp3.Response;

import org.json.JSONObject;

import app.movies2.PlayerLauncher;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class OnPlaylistLoaded implements Runnable {

    /**
     * Its monster field is the KinoMonster activity that all dialogs, toasts and launches use.
     */
    public final PlaylistCallback callback;
    public final Response response;

    public OnPlaylistLoaded(PlaylistCallback callback, Response response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        DialogHelper.toggleDialog(this.callback.monster, false);
        try {
            String html = this.response.body().string();

            if (!html.contains("Playerjs(\"")) {
                Toast.makeText(this.callback.monster, "Плеер не найден", Toast.LENGTH_SHORT).show();
            } else {
                // Same extraction as in the episode path: skip the ten-character marker, then cut
                // at the next double quote.
                html = html.substring(html.indexOf("Playerjs(\"") + 10);
                html = html.substring(0, html.indexOf("\""));
                final JSONObject object = KinoMonster.getQualityUrls(this.callback.monster, html);
                if (object == null) {
                    Toast.makeText(this.callback.monster, "Файл не найден", Toast.LENGTH_SHORT).show();
                } else {
                    ArrayList<String> qualityLabels = new ArrayList<>();
                    qualityLabels.add(this.callback.monster.getString(R.string._240));
                    qualityLabels.add(this.callback.monster.getString(R.string._360p));
                    qualityLabels.add(this.callback.monster.getString(R.string._480p));
                    qualityLabels.add(this.callback.monster.getString(R.string._720p));
                    switch (QualityPrefs.getQuality(this.callback.monster)) {
                        case "0":
                            new MaterialDialog.Builder(this.callback.monster)
                                    .title(R.string.mw_choose_quality)
                                    .items(qualityLabels)
                                    .itemsCallback(new OnQualityChosen(this, object))
                                    .cancelListener(new OnQualityCancelListener(this))
                                    .show();
                            // Returning here keeps the activity open while the chooser is shown;
                            // the listeners handle selection and cancel.
                            return;
                        case "1":
                            PlayerLauncher.reportWatched(this.callback.monster, KinoMonster.getFxid(), KinoMonster.getSeasonNumber(), KinoMonster.getEpisodeNumber(), KinoMonster.getExtraKey());
                            VideoLauncher.launch(this.callback.monster, object.getString("240"), KinoMonster.getVideoTitle(this.callback.monster), null, "mon_" + KinoMonster.getNewsId(this.callback.monster), null, null, null);
                            return;
                        case "2":
                            PlayerLauncher.reportWatched(this.callback.monster, KinoMonster.getFxid(), KinoMonster.getSeasonNumber(), KinoMonster.getEpisodeNumber(), KinoMonster.getExtraKey());
                            VideoLauncher.launch(this.callback.monster, object.getString("720"), KinoMonster.getVideoTitle(this.callback.monster), null, "mon_" + KinoMonster.getNewsId(this.callback.monster), null, null, null);
                            return;
                        default:
                            return;
                    }
                }
            }

            // Reached only when the player marker is missing or no URLs were decoded; the
            // successful branches return before this.
            this.callback.monster.finish();
        } catch (Exception e) {
            Toast.makeText(this.callback.monster, "Ошибка при парсинге плейлиста", Toast.LENGTH_SHORT).show();
            this.callback.monster.finish();
        }
    }
}
