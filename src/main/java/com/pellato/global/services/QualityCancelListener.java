package com.pellato.global.services;

import android.content.DialogInterface;

/**
 * Closes the activity when the quality dialog is dismissed, the same as cancelling the language.
 * Cancelling the quality picker ends the Kholobok activity.
 */
public class QualityCancelListener implements DialogInterface.OnCancelListener {
    private SeasonItemClickListener itemListener;

    private QualityCallback qualityCallback;

    public QualityCancelListener(SeasonItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    QualityCancelListener(QualityCallback qualityCallback) {
        this.qualityCallback = qualityCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (itemListener != null)
            itemListener.parser.callback.imovies.finish();
        else
            qualityCallback.kholobok.finish();
    }
}
