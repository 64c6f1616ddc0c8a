/*
 * Relays native-ad and full-screen content events from the ad SDK to a mediation native listener,
 * passing the adapter given at construction as the source of each call. Each callback turns into
 * at most one listener call, and recorded events are dropped. Loaded native content is wrapped in
 * a NativeAdMapper before it is handed on, while custom-format ads and their tags pass through
 * unchanged.
 */
package ads.mediation.adapter;

import app.ads.AdLoadError;
import app.ads.FullScreenContentCallback;

import com.google.ads.mediation.AbstractAdViewAdapter;

import nativead.CustomFormatAd;
import nativead.NativeAdContent;

import app.ads.mediation.MediationNativeListener;

public final class AdEventForwarder
        extends FullScreenContentCallback
        implements NativeAdContent.OnLoadedListener, CustomFormatAd.OnCustomAdLoadedListener, CustomFormatAd.OnCustomTagListener {

    public final AbstractAdViewAdapter adapter;

    public final MediationNativeListener listener;

    public AdEventForwarder(AbstractAdViewAdapter adapter, MediationNativeListener mediationNativeListener) {
        this.adapter = adapter;
        this.listener = mediationNativeListener;
    }

    @Override
    public final void onAdClicked() {
        this.listener.onAdClicked(this.adapter);
    }

    @Override
    public final void onAdDismissed() {
        // The listener hears of a dismissal as an impression, not as a close.
        this.listener.onAdImpression(this.adapter);
    }

    @Override
    public final void onAdFailedToShow(AdLoadError adLoadError) {
        this.listener.onAdFailedToLoad(this.adapter, adLoadError);
    }

    @Override
    public final void onAdLoaded() {
        this.listener.onAdOpened(this.adapter);
    }

    /**
     * A recorded event is consumed here and reaches no listener.
     */
    @Override
    public final void onAdRecorded() {
    }

    @Override
    public final void onAdShown() {
        this.listener.onAdOpened(this.adapter);
    }

    @Override
    public final void onCustomTag(CustomFormatAd nativeAd, String tag) {
        this.listener.onAdLoadedWithAdTag(this.adapter, nativeAd, tag);
    }

    @Override
    public final void onContentLoaded(NativeAdContent nativeAd) {
        // The mapper reads every asset once, in its constructor, and keeps the content so it can
        // be bound to a view later.
        NativeAdMapper mapper = new NativeAdMapper(nativeAd);
        this.listener.onAdLoadedWithNativeAdMapper(this.adapter, mapper);
    }

    @Override
    public final void onCustomAdLoaded(CustomFormatAd nativeAd) {
        this.listener.onAdLoaded(this.adapter, nativeAd);
    }

}
