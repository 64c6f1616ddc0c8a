/*
 * Receives the result of an interstitial load and reports it to the mediation interstitial
 * listener. On success it stores the ad on the adapter, attaches a FullScreenAdForwarder so that
 * later content events reach the same listener, and then signals the load.
 */
package ads.mediation.adapter;

import app.ads.AdLoadError;

import com.google.ads.mediation.AbstractAdViewAdapter;

import interstitial.InterstitialLoadCallback;
import interstitial.LoadedInterstitialAd;

import app.ads.mediation.MediationInterstitialListener;

public final class InterstitialListenerAdapter extends InterstitialLoadCallback {

    public final AbstractAdViewAdapter adapter;

    public final MediationInterstitialListener listener;

    public InterstitialListenerAdapter(final AbstractAdViewAdapter adapter, final MediationInterstitialListener mediationInterstitialListener) {
        this.adapter = adapter;
        this.listener = mediationInterstitialListener;
    }

    @Override
    public final void onAdFailedToLoad(final AdLoadError error) {
        // The error is passed on unchanged through the error-carrying failure callback.
        this.listener.onAdFailedToLoadWithError(this.adapter, error);
    }

    @Override
    public final void onAdLoaded(final Object ob) {
        // A cast that fails throws ClassCastException. Order matters: the ad is stored and its
        // callback is set before onAdLoaded, so a listener that reacts to the load already finds
        // both in place.
        LoadedInterstitialAd ad = (this.adapter.mInterstitialAd = ((LoadedInterstitialAd) ob));
        ad.setContentCallback(new FullScreenAdForwarder(this.adapter, this.listener));
        // Load success is reported as onAdLoaded.
        this.listener.onAdLoaded(this.adapter);
    }

}
