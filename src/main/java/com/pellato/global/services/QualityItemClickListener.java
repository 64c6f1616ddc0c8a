/*
 * Handles a pick in the quality dialog built by SeasonItemClickListener. The picked index selects
 * the matching source URL, the watch is reported with the static values from Imovies, and the
 * player is launched with the title from the language step.
 */
package com.pellato.global.services;

import android.view.View;

import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

import app.movies2.PlayerLauncher;

import ru.dalsanix.khd.app.Extensions.VideoLauncher;

public class QualityItemClickListener implements MaterialDialog.ListCallback {
    private final SeasonItemClickListener itemListener;
    private final List urls;

    public QualityItemClickListener(SeasonItemClickListener itemListener,
                                   List urls) {
        this.itemListener = itemListener;
        this.urls = urls;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView,
                              int which, CharSequence text) {
        // urls was filled in the same loop as the dialog's quality names, so the index which maps
        // each label to its own source.
        String url = (String) urls.get(which);
        PlayerLauncher.reportWatched(itemListener.parser.callback.imovies,
                Imovies.getFxId(),
                Imovies.getSeasonNumber(),
                Imovies.getEpisodeNumber(),
                Imovies.getPlayerTag());
        VideoLauncher.launch(itemListener.parser.callback.imovies,
                url,
                itemListener.title,
                null,
                "imovies_" + itemListener.parser.callback.imovies.getMovieId(),
                null,
                null,
                null);
    }
}
