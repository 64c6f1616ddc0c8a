package com.pellato.global.services;

import android.content.DialogInterface;

/**
 * Cancelling the quality picker ends the Kholobok activity.
 */
final class QualityCancelListener implements DialogInterface.OnCancelListener {

    private final QualityCallback qualityCallback;

    QualityCancelListener(QualityCallback qualityCallback) {
        this.qualityCallback = qualityCallback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        qualityCallback.kholobok.finish();
    }
}
