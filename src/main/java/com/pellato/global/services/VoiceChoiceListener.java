/*
 * Second dialog step for a series episode: takes the raw quality piece chosen in
 * EpisodeItemClickListener, splits it into voice names and stream addresses and shows the names,
 * with PlaybackChoiceListener getting the matching address list.
 */
package com.pellato.global.services;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.afollestad.materialdialogs.MaterialDialog;

import app.pellato.json.RegexUtils;

import ru.dalsanix.khd.app.R;

public class VoiceChoiceListener implements MaterialDialog.ListCallback {
    public final EpisodeItemClickListener listener;
    public final List options;
    public final String title;
    public final String id;
    public final View view;
    public VoiceChoiceListener(EpisodeItemClickListener listener, List options, String title, String id, View view) {
        this.listener = listener;
        this.options = options;
        this.title = title;
        this.id = id;
        this.view = view;
    }
    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        String choice = (String)options.get(position);

        // Bracketed tags are removed first, then each ";"-separated part is read as
        // "{name}address": "[720p]{A}u1;{B}u2" gives names A and B with addresses u1 and u2, at
        // the same indexes.
        choice = choice.replaceAll("\\[.*?\\]", "");
        final List names = new ArrayList();
        final List urls = new ArrayList();

        for(String file : choice.split(";")) {
            String name = RegexUtils.match(file, "\\{(.*?)\\}");
            String url = file.replaceAll("\\{.*?\\}","");

            names.add(name);
            urls.add(url);
        }

        // Row position in this dialog selects the address at that index in urls.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(listener.videoFrame);
        builder.title(R.string.mw_choose_voice)
                .items(names)
                .itemsCallback(new PlaybackChoiceListener(this, urls)).show();
    }
}
