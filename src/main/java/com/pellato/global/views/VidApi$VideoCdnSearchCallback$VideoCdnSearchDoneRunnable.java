/*
 * Posted first by the search callback's onResponse. It removes every "[videocdn]" tag and
 * refreshes loading visibility on the UI thread, before any matching item re-adds its own tag.
 */
package com.pellato.global.views;

public class VidApi$VideoCdnSearchCallback$VideoCdnSearchDoneRunnable implements Runnable {

    public final VidApi$VideoCdnSearchCallback callback;

    public VidApi$VideoCdnSearchCallback$VideoCdnSearchDoneRunnable(VidApi$VideoCdnSearchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        VidApi.setStatusText(
                this.callback.api,
                VidApi.getStatusText(this.callback.api).replace("[videocdn]", "")
        );
        VidApi.refreshLoadingVisibility(this.callback.api);
    }
}
