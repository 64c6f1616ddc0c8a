/*
 * Closes the Imovies activity when the film's language dialog is cancelled, leaving nothing
 * half-open on screen.
 */
package com.pellato.global.services;

import android.content.DialogInterface;

public class SeasonCancelListener implements DialogInterface.OnCancelListener {
    private final SeasonParseRunnable parser;

    public SeasonCancelListener(SeasonParseRunnable parser) {
        this.parser = parser;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        parser.callback.imovies.finish();
    }
}
