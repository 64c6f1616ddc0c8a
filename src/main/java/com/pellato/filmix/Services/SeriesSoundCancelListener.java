package com.pellato.filmix.Services;

import android.content.DialogInterface;

/**
 * Cancelling the sound choice of Vidozzz leaves the screen: nothing is listed without one.
 */
public class SeriesSoundCancelListener implements DialogInterface.OnCancelListener {
    private final Vidozzz activity;

    public SeriesSoundCancelListener(Vidozzz activity) {
        this.activity = activity;
    }

    /**
     * Only a cancel (back or a tap outside) comes here; a chosen sound goes to
     * SeriesSoundCallback.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
