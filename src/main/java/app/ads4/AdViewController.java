/*
 * Loads and then renders a banner or interscroller ad through a mediation adapter, choosing the
 * path from the RTB_BANNER_ENABLED flag together with the slot's interscroller bit. loadAd starts
 * the adapter load and hands it a new AdListenerBridge built around this controller. bannerView
 * and adResponse are written through the static setters. renderAd runs afterwards, reads whichever
 * of those two fields the same flag check selects, renders it through adLoader and attaches it to
 * the resulting container. Remote failures surface as RequestException.
 */
package app.ads4;

import android.content.Context;
import android.os.RemoteException;
import android.view.View;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class AdViewController implements AdRenderer {
    public final Context context;
    public final Renderer adLoader;
    /**
     * Source view for the non-interscroller render path, written through setBannerView.
     */
    public View bannerView;
    /**
     * Holds the interscroller response whose view renderAd unwraps; it must be set before renderAd
     * takes that path.
     */
    public NativeAdData adResponse;

    public AdViewController(Context context, Renderer adLoader) {
        this.context = context;
        this.adLoader = adLoader;
    }

    public static void setBannerView(AdViewController controller, View view) {
        controller.bannerView = view;
    }

    public static void setAdResponse(AdViewController controller, NativeAdData response) {
        controller.adResponse = response;
    }

    @Override
    public final void loadAd(AdapterStatusPair adapterStatusPair, AdSlot adSlot, ListenerHolder listenerHolder) throws RequestException {
        try {
            ((AdapterProxy) listenerHolder.adapter).setRequestedSize(adSlot.adSize);
            // Both branches pass identical arguments and differ only in the adapter call. The
            // interscroller call needs both the flag and the slot's interscroller bit, so with the
            // flag off every slot loads as a banner.
            if ((Boolean) AdServices.AdHelpers.getAdEventHelper().readFlag(ConfigKeys.RTB_BANNER_ENABLED) && adSlot.interscroller) {
                ((AdapterProxy) listenerHolder.adapter).loadInterscrollerAd(adSlot.adUnitId, adSlot.adFormat.toString(), adapterStatusPair.info.config.extras, ObjectWrappers.instance.wrap(this.context), new AdListenerBridge(this, listenerHolder, null), (MediationAdapterListener) listenerHolder.listener, adapterStatusPair.info.config.locale);
            } else {
                ((AdapterProxy) listenerHolder.adapter).loadBannerAd(adSlot.adUnitId, adSlot.adFormat.toString(), adapterStatusPair.info.config.extras, ObjectWrappers.instance.wrap(this.context), new AdListenerBridge(this, listenerHolder, null), (MediationAdapterListener) listenerHolder.listener, adapterStatusPair.info.config.locale);
            }
        } catch (RemoteException e) {
            throw new RequestException(e);
        }
    }

    @Override
    public final Object renderAd(final AdapterStatusPair adapterStatusPair, final AdSlot adSlot, ListenerHolder listenerHolder) throws RequestException, ErrorWithCode {
        View interscrollerView;
        if ((Boolean) AdServices.AdHelpers.getAdEventHelper().readFlag(ConfigKeys.RTB_BANNER_ENABLED) && adSlot.interscroller) {
            boolean isFluid;
            try {
                // The view comes back wrapped, so it is unwrapped here; a RemoteException from
                // either call becomes a RequestException.
                interscrollerView = (View) ObjectWrappers.instance.unwrap(adResponse.getView());
                isFluid = adResponse.isFluid();
            } catch (RemoteException e) {
                throw new RequestException(e);
            }
            if (interscrollerView == null) throw new RequestException(new Exception("BannerRtbAdapterWrapper interscrollerView should not be null"));
            // Fluid views are rendered by ViewRenderer on the UI thread executor. The chain starts
            // from an immediate null future only to move onto that executor, and future.get blocks
            // the caller until the rendered view is ready.
            if (isFluid) {
                View unrenderedView = interscrollerView;
                Future future = FutureUtils.transformAsync(FutureUtils.immediateFuture(null), (ignored) -> {
                    return FutureUtils.immediateFuture(ViewRenderer.render(context, unrenderedView, adSlot));
                }, UiThreadExecutor.INSTANCE);
                try {
                    interscrollerView = (View) future.get();
                } catch (InterruptedException | ExecutionException e) {
                    throw new RequestException(e);
                }
            }
        } else {
            interscrollerView = this.bannerView;
        }

        // Renders with the first entry of adSlot.sizes, so that list must not be empty; the
        // RenderCallback wraps the same listener holder.
        RenderedAd renderedAd = adLoader.render(new AdLoadParams(adapterStatusPair, adSlot, listenerHolder.requestId), new RenderParams(interscrollerView, null, new RenderCallback(listenerHolder), (AdSizeSpec) adSlot.sizes.get(0)));
        // The chosen view is attached to the rendered container first, and then the rendered ad's
        // event listener is installed on the listener's callback proxy.
        renderedAd.getContainer().attachView(interscrollerView);
        ((AdCallbackProxy) listenerHolder.listener).setEventListener(renderedAd.getEventListener());
        return renderedAd.getResult();
    }
}
