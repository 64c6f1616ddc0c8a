/*
 * Reports a failed movie load on the UI thread: it calls DialogHelper.toggleDialog with false for
 * the activity and shows a short error toast.
 */
package com.pellato.global.services;

import android.widget.Toast;

import app.misc.DialogHelper;

final class QualityLoadErrorRunnable implements Runnable {

    private final QualityCallback qualityCallback;

    QualityLoadErrorRunnable(QualityCallback qualityCallback) {
        this.qualityCallback = qualityCallback;
    }

    @Override
    public void run() {
        DialogHelper.toggleDialog(qualityCallback.kholobok, false);
        Toast.makeText(qualityCallback.kholobok, "Не удалось загрузить данные", Toast.LENGTH_SHORT).show();
    }
}
