/*
 * Starts an ad through the factory, giving it an event relay that points back to this tracker. It
 * then links the visibility listener to the new ad state and returns that state's telemetry.
 */
package app.ads4;

import android.view.View;

public final class AdTracker {

    public final AdFactory adManager;

    public AdTracker(AdFactory adManager) {
        this.adManager = adManager;
    }

    public final Object startAd(AdapterStatusPair adPlaybackConfigProto, AdSlot adSlot, View adContainer, DelegatingViewListener adVisibilityTrackerListener) {
        AdEventRelay adEventDispatcher = new AdEventRelay(this, DefaultAdCallback.INSTANCE);

        AdLoadParams params = new AdLoadParams(adPlaybackConfigProto, adSlot, null);
        AbstractAdSignalState ac = adManager.createAd(params, adEventDispatcher);
        // The delegate can only be set after createAd returns, because it wraps the ad state that
        // call produces.
        adVisibilityTrackerListener.setDelegate(new AdStateDelegate(this, ac));

        return ac.getTelemetry();
    }
}
