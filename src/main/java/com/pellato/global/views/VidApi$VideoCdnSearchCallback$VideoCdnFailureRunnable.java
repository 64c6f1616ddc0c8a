/*
 * Runs on the UI thread when the search request fails. It removes every "[videocdn]" tag from
 * VidApi's status text and refreshes loading visibility, exactly as the search-done runnable does.
 */
package com.pellato.global.views;

public class VidApi$VideoCdnSearchCallback$VideoCdnFailureRunnable implements Runnable {

    public final VidApi$VideoCdnSearchCallback callback;

    public VidApi$VideoCdnSearchCallback$VideoCdnFailureRunnable(VidApi$VideoCdnSearchCallback callback) {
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
