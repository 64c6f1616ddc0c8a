/*
 * Handles a language pick in the film's language dialog by reading that language's quality
 * entries, then uses the quality preference either to ask the user or to launch a source at once.
 * The parser reference reaches the activity through the callback chain, and title is the film
 * entry's title, passed on to the player and the quality listener.
 */
package com.pellato.global.services;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.settings.QualityPrefs;

import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONArray;

import app.movies2.PlayerLauncher;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;
import ru.dalsanix.khd.app.R;

public class SeasonItemClickListener implements MaterialDialog.ListCallback {
    final SeasonParseRunnable parser;
    /**
     * Language entries of the first season-files entry, in the same order as the dialog items, so
     * which indexes them directly.
     */
    final JSONArray files;
    final String title;

    public SeasonItemClickListener(SeasonParseRunnable parser,
                                   JSONArray files,
                                   String title) {
        this.parser = parser;
        this.files = files;
        this.title = title;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView,
                              int which, CharSequence text) {
        try {
            JSONArray fxff = files.getJSONObject(which).getJSONArray("files");
            List qqlist = new ArrayList<>();
            List sources = new ArrayList<>();

            // Quality names and source URLs are filled in the same loop, so their indexes match
            // for QualityItemClickListener.
            for (int i = 0; i < fxff.length(); i++) {
                qqlist.add(fxff.getJSONObject(i).getString("quality"));
                sources.add(fxff.getJSONObject(i).getString("src"));
            }

            // Preference "0" asks through a dialog, "1" plays the first listed source and "2" the
            // last, and any other value does nothing; with a single quality, "1" and "2" pick the
            // same entry.
            switch (QualityPrefs.getQuality(parser.callback.imovies)) {
                case "0":
                    new MaterialDialog.Builder(parser.callback.imovies)
                            .title(R.string.mw_choose_quality)
                            .items(qqlist)
                            .itemsCallback(new QualityItemClickListener(this, sources))
                            .cancelListener(new QualityCancelListener(this))
                            .show();
                    break;
                case "1":
                    PlayerLauncher.reportWatched(parser.callback.imovies,
                            Imovies.getFxId(),
                            Imovies.getSeasonNumber(),
                            Imovies.getEpisodeNumber(),
                            Imovies.getPlayerTag());
                    // An empty quality list makes sources.get(0) throw, which the empty catch
                    // swallows, so nothing plays.
                    VideoLauncher.launch(parser.callback.imovies,
                            (String) sources.get(0),
                            this.title,
                            null,
                            "imovies_" + parser.callback.imovies.getMovieId(),
                            null,
                            null,
                            null);
                    break;
                case "2":
                    PlayerLauncher.reportWatched(parser.callback.imovies,
                            Imovies.getFxId(),
                            Imovies.getSeasonNumber(),
                            Imovies.getEpisodeNumber(),
                            Imovies.getPlayerTag());
                    VideoLauncher.launch(parser.callback.imovies,
                            (String) sources.get(sources.size() - 1),
                            this.title,
                            null,
                            "imovies_" + parser.callback.imovies.getMovieId(),
                            null,
                            null,
                            null);
                    break;
            }
        } catch (Exception e) {}
    }
}
