/*
 * Handles a failed player-page request on the UI thread by removing every "[videocdn]" tag and
 * refreshing loading visibility. replace removes all occurrences, so one failure also clears the
 * tag of any other player request still pending.
 */
package com.pellato.global.views;

public class VidApi$VideoCdnSearchCallback$VideoCdnPlayerCallback$VideoCdnPlayerFailureRunnable implements Runnable {

    public final VidApi$VideoCdnSearchCallback$VideoCdnPlayerCallback callback;

    public VidApi$VideoCdnSearchCallback$VideoCdnPlayerCallback$VideoCdnPlayerFailureRunnable(VidApi$VideoCdnSearchCallback$VideoCdnPlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        VidApi.setStatusText(
                this.callback.callback.api,
                VidApi.getStatusText(this.callback.callback.api)
                        .replace("[videocdn]", "")
        );
        VidApi.refreshLoadingVisibility(this.callback.callback.api);
    }
}
