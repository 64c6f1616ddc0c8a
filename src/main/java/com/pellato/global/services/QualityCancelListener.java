package com.pellato.global.services;

import android.content.DialogInterface;

/**
 * Closes the activity when the quality dialog is dismissed, the same as cancelling the language.
 */
public class QualityCancelListener implements DialogInterface.OnCancelListener {
    private final SeasonItemClickListener itemListener;

    public QualityCancelListener(SeasonItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        itemListener.parser.callback.imovies.finish();
    }
}
