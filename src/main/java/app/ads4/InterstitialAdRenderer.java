/*
 * Loads and shows interstitial ads through a mediation adapter kept in a ListenerHolder. showAd
 * starts the adapter's interstitial load, while renderAd builds an ad state whose show callback
 * later drives the adapter, links the ad state's events to the adapter on the injected executor,
 * and returns its telemetry.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcbt;

import java.util.concurrent.Executor;

import app.ads4.AdServices;
import app.ads.util.StringUtil;

public final class InterstitialAdRenderer implements AdRenderer {
    public final Context context;
    public final zzcbt settings;
    public final AdFactory bidder;
    public final Executor executor;

    public InterstitialAdRenderer(Context context, zzcbt settings, AdFactory bidder, Executor executor) {
        this.context = context;
        this.settings = settings;
        this.bidder = bidder;
        this.executor = executor;
    }

    /**
     * Passes the slot type as a string and the mediation type through StringUtil.stringify, with
     * holder.listener as the load listener.
     */
    @Override
    public final void showAd(AdapterStatusPair statusPair, AdSlot slot, ListenerHolder holder) throws RequestException {
        ((Sender) holder.adapter).loadInterstitial(this.context, statusPair.request.params.adUnit, slot.slotType.toString(), StringUtil.stringify(slot.mediationType), (MediationAdapterListener) holder.listener);
    }

    @Override
    public final Object renderAd(AdapterStatusPair statusPair, AdSlot slot, ListenerHolder holder) throws RequestException, AdException {
        AdLoadParams loadParams = new AdLoadParams(statusPair, slot, holder.details);
        // The lambda runs at show time, not now: it sets immersive mode first, then picks a show
        // call by comparing settings.o with the configured minimum.
        ListenerWrapper listenerWrapper = new ListenerWrapper((immersiveMode, showContext, extra) -> {
            // With settings.o at 3 and a configured minimum of 5, the adapter shows without a
            // context; at 5 or above it receives showContext.
            try {
                ((Sender) holder.adapter).setImmersiveMode(immersiveMode);
                // Older versions are shown without a context.
                if (this.settings.o < (Integer) AdServices.getEventHelper().getValue(ConfigKeys.interstitialContextMinVersion)) {
                    ((Sender) holder.adapter).showInterstitial();
                } else {
                    ((Sender) holder.adapter).showInterstitialWithContext(showContext);
                }

            } catch (RequestException e) {
                // A failed show is logged and rethrown as LoadException carrying the adapter
                // error's cause.
                AdLogger2.warn("Cannot show interstitial.");
                throw new LoadException(e.getCause());
            }
        }, null);
        AbstractAdSignalState adState = this.bidder.createAd(loadParams, listenerWrapper);
        // Adapter events from the ad state are delivered on the injected executor rather than the
        // caller's thread.
        adState.getEvents().subscribe(new ExecutionListener((Sender) holder.adapter), this.executor);
        ((AdCallbackProxy) holder.listener).setEventListener(adState.getEventListener());
        return adState.getTelemetry();
    }
}
