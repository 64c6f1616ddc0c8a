/*
 * Holds everything needed to build an ad web view: signals, delegates, version info, listener set,
 * request spec, scheduler and signal listener. createWebView passes these, together with per-call
 * size and slot data, to WebViewLoader.createWebView. Each call creates a new WebViewCallback
 * bound to this factory, and failures surface as WebViewInitException.
 */
package app.ads4;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.internal.ads.zzcbt;

import app.ads2.SignalsFactory;

public final class WebViewFactory {
    public final Context context;
    public final AdRequestSpec frameBuilder;
    public final SignalsFactory listenerSet;
    public final Scheduler scheduler;
    public final Signals signals;
    public final SignalListener clock;
    public final AdRequestDelegate adRequestDelegate;
    public final WebViewLoader webViewBuilder;
    public final zzcbt versionInfo;

    public WebViewFactory(WebViewLoader webViewLoader, Context context, Signals signals,
                          AdRequestDelegate adRequestDelegate, zzcbt versionInfo,
                          SignalsFactory areaListener, AdRequestSpec requestSpec, Scheduler scheduler, SignalListener signalListener) {
        this.webViewBuilder = webViewLoader;
        this.context = context;
        this.signals = signals;
        this.adRequestDelegate = adRequestDelegate;
        this.versionInfo = versionInfo;
        this.listenerSet = areaListener;
        this.frameBuilder = requestSpec;
        this.scheduler = scheduler;
        this.clock = signalListener;
    }

    /**
     * Static getter for the scheduler, for callers holding only the factory.
     */
    public static Scheduler getScheduler(WebViewFactory factory) {
        return factory.scheduler;
    }

    public final AdWebView createWebView(zzq adSize, AdSlot adSlot, AdSlotConfig renderSlot) throws WebViewInitException {
        // AdConfig is derived from the requested size, and the size's O_8 field is passed on as
        // the ad unit id string.
        AdConfig config = AdConfig.fromAdSize(adSize);
        String adUnitId = adSize.O_8;
        WebViewCallback callback = new WebViewCallback(this);
        SignalListener clock = this.clock;
        // The two false flags and the null argument are the same for every web view this factory
        // makes.
        return WebViewLoader.createWebView(context, config, adUnitId, false, false, this.signals, this.adRequestDelegate, this.versionInfo, null, callback, this.listenerSet, this.frameBuilder, adSlot, renderSlot, clock);
    }
}
