/*
 * Turns the outcome of a loaded interstitial's content callback into interstitial listener events
 * for the same adapter. InterstitialListenerAdapter installs it on each ad it loads.
 */
package ads.mediation.adapter;

import app.ads.AdLoadCallbackBase;

import com.google.ads.mediation.AbstractAdViewAdapter;

import app.ads.mediation.MediationInterstitialListener;

public final class FullScreenAdForwarder extends AdLoadCallbackBase {

    public final AbstractAdViewAdapter adapter;

    public final MediationInterstitialListener listener;

    public FullScreenAdForwarder(final AbstractAdViewAdapter adapter, final MediationInterstitialListener mediationInterstitialListener) {
        this.adapter = adapter;
        this.listener = mediationInterstitialListener;
    }

    @Override
    public final void onComplete() {
        // Completion is reported as onAdOpened.
        this.listener.onAdOpened(this.adapter);
    }

    /**
     * A failure is reported as a close, so no error object reaches the listener from here.
     */
    @Override
    public final void onFailure() {
        this.listener.onAdClosed(this.adapter);
    }

}
