package com.pellato.global.services;

import static support.Waits.await;

import android.widget.ListView;
import android.widget.TextView;


import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ru.dalsanix.khd.app.R;

/** Steps the S1 source-screen tests share: waiting for the stand-in, reading and tapping lists. */
final class S1Steps {

    /** The answer of the stand-in at url, as the search hands it to the screen. */
    static String fetch(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Whether a list dialog (not the loading dialog) is the latest one. */
    static boolean listShown() {
        // The loading dialog is not a MaterialDialog, so the instanceof check tells it apart from
        // a list. isShowing rules out a list that has already been dismissed.
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing();
    }

    /** Titles of a seasons/episodes list's rows. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        // A null adapter gives an empty list instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row, so titles are read even for rows
            // the ListView has not laid out.
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.seasons_title)).getText().toString());
        }
        return out;
    }

    static void tap(ListView list, int i) {
        // performItemClick fires the item listener without needing layout. The position doubles as
        // the id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }
}
