/*
 * Turns an ad request into a preload future. It loads the request config, background signals and a
 * settings object into the builder field, and attaches the signal collector when the flag allows.
 * It then builds the request into a holder from the requester and returns the preloader's future.
 * The builder is reused across calls, so each call overwrites the config, signals and settings
 * left by the previous one.
 */
package app.ads4;

import android.os.Bundle;

import futures.ExecutableFuture;
import ads.loader.AdHelpers;

public final class AdRequestHandler2 extends AdRequestHandlerBase {
    public final ComponentBase adRequester;
    public final AdRequestBuilder3 requestBuilder;
    public final AdFormat3 adUrlProvider;
    public final ThrottledRequestTracker sessionStore;
    public final AdConfig2 signalCollector;

    public AdRequestHandler2(ComponentBase adRequester, AdRequestBuilder3 requestBuilder, AdFormat3 adUrlProvider, ThrottledRequestTracker sessionStore, AdConfig2 signalCollector) {
        this.adRequester = adRequester;
        this.requestBuilder = requestBuilder;
        this.adUrlProvider = adUrlProvider;
        this.sessionStore = sessionStore;
        this.signalCollector = signalCollector;
    }

    @Override public final ExecutableFuture requestAd(RequestConfig requestConfig, Bundle backgroundSignals, AdSlot adSlot, AdapterStatusPair remoteFlags) {
        requestBuilder.setRequestConfig(requestConfig);
        requestBuilder.setBackgroundSignals(backgroundSignals);
        // Settings combine the remote flags, the slot and the session store, and a new settings
        // object is made for each request.
        requestBuilder.setSettings(new AdSettings(remoteFlags, adSlot, sessionStore));

        // The signal collector is only attached when the flag is on.
        if ((Boolean) AdHelpers.getAdEventHelper().get(ConfigKeys.COLLECT_SIGNALS)) requestBuilder.setSignalCollector(signalCollector);

        ComponentBase requester = adRequester;
        AdRequestBuilder3 builder = requestBuilder;
        NativeAdHolder adLoader = requester.newAdHolder();
        // build runs only after every setter above, so the request carries this call's config,
        // signals and settings.
        adLoader.setRequest(builder.build());
        adLoader.setFormat(adUrlProvider);
        AdPreloader preloader = adLoader.build().getPreloader();
        // The preload future passes through applyRendererTimeout, and the wrapped result is what
        // callers receive.
        return preloader.applyRendererTimeout(preloader.preloadAd());
    }
}
