package com.pellato.filmix.Services;

import android.content.DialogInterface;

/**
 * Cancelling the dubbing choice leaves the screen: there is nothing to list without one.
 */
public class UafilmDubbingButtonCallback implements DialogInterface.OnCancelListener {
    private final Uafilm activity;

    public UafilmDubbingButtonCallback(Uafilm activity) {
        this.activity = activity;
    }

    /**
     * This is called only on a cancel (back or a tap outside); a picked dubbing goes to
     * UafilmDubbingSelectCallback.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
