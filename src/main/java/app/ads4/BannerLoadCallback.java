/*
 * Forwards content callbacks for one banner to its SignalListener owner, along with the ad unit
 * id, AdView and request id captured at construction.
 */
package app.ads4;

import app.ads.AdLoadError;
import app.ads.FullScreenContentCallback;

import com.google.android.gms.ads.AdView;

public final class BannerLoadCallback extends FullScreenContentCallback {
    public final SignalListener owner;
    public final String adUnitId;
    public final AdView adView;
    public final String requestId;

    public BannerLoadCallback(
            SignalListener owner, String adUnitId, AdView adView, String requestId) {
        this.owner = owner;
        this.adUnitId = adUnitId;
        this.adView = adView;
        this.requestId = requestId;
    }

    @Override
    public final void onAdRecorded() {
        // A recorded ad is reported to the owner as a loaded banner.
        owner.onBannerLoaded(adUnitId, adView, requestId);
    }

    @Override
    public final void onAdFailedToShow(AdLoadError error) {
        // Failures go through the static helper, with the error turned into a description and
        // keyed only by requestId.
        SignalListener.reportFailure(owner, SignalListener.describeError(error), requestId);
    }
}
