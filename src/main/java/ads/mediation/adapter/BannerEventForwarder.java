/*
 * Forwards banner content events and app events to a mediation banner listener, passing the
 * adapter given at construction with each call. A dismissal becomes a close, a show becomes an
 * open, and a failure to show is reported through the load-failure callback.
 */
package ads.mediation.adapter;

import app.ads.AdLoadError;
import app.ads.FullScreenContentCallback;

import app.callback.TwoStringCallback;

import ads.loader.AdClickListener;

import com.google.ads.mediation.AbstractAdViewAdapter;

import app.ads.mediation.MediationBannerListener;

/**
 * Relays banner content events and app events to the banner listener.
 */
public final class BannerEventForwarder
        extends FullScreenContentCallback
        implements TwoStringCallback, AdClickListener {

    public final AbstractAdViewAdapter adapter;

    public final MediationBannerListener listener;

    public BannerEventForwarder(AbstractAdViewAdapter adapter, MediationBannerListener mediationBannerListener) {
        this.adapter = adapter;
        this.listener = mediationBannerListener;
    }

    @Override
    public final void onAdClicked() {
        this.listener.onAdClicked(this.adapter);
    }

    @Override
    public final void onAdDismissed() {
        this.listener.onAdClosed(this.adapter);
    }

    @Override
    public final void onAdFailedToShow(AdLoadError adLoadError) {
        this.listener.onAdFailedToLoad(this.adapter, adLoadError);
    }

    /**
     * The recorded event is what tells the banner listener that the ad has loaded.
     */
    @Override
    public final void onAdRecorded() {
        this.listener.onAdLoaded(this.adapter);
    }

    @Override
    public final void onAdShown() {
        this.listener.onAdOpened(this.adapter);
    }

    /**
     * Both strings are passed on unchanged, key first, as the app event's name and data.
     */
    @Override
    public final void onStrings(String key, String value) {
        this.listener.onAppEvent(this.adapter, key, value);
    }

}
