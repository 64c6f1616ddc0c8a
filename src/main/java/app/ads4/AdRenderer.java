/*
 * Builds a web view for an ad slot, starts a loading session around it, and completes once the
 * response URL has loaded. loadAd runs all setup on the supplied executor inside one future chain.
 * The web view is created and attached to a holder AdView2. A session is created with a listener
 * that shares a result future, and a render listener is registered for the UI thread. The final
 * result comes from AdLoadCompleteHandler2. canHandle limits loadAd to slots that carry a response
 * URL.
 */
package app.ads4;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.zzcbt;

import java.util.concurrent.Executor;

import ads.loader.AdHelpers;
import futures.ExecutableFuture;

/**
 * Renders ads by loading a web view creative from the URL in the ad response.
 */
public final class AdRenderer implements AdRendererFactory {
  public final AdLoaderFactory loaderFactory;
  public final Context context;
  public final Executor executor;
  public final WebViewFactory webViewFactory;
  public final RequestConfig requestConfig;
  public final zzcbt adConfig;
  public final MediatorConfig mediatorConfig;
  public final boolean enabled;
  public final SignalListener signalListener;

  public AdRenderer(
      AdLoaderFactory loaderFactory,
      Context context,
      Executor executor,
      WebViewFactory webViewFactory,
      RequestConfig requestConfig,
      zzcbt adConfig,
      MediatorConfig mediatorConfig,
      SignalListener signalListener) {

    this.context = context;
    this.loaderFactory = loaderFactory;
    this.executor = executor;
    this.webViewFactory = webViewFactory;
    this.requestConfig = requestConfig;
    this.adConfig = adConfig;
    this.mediatorConfig = mediatorConfig;
    // Read once per renderer; when false, mediatorConfig is withheld from adInfo.initialize below.
    this.enabled =
        (Boolean) AdHelpers.getAdEventHelper().getFlagValue(
            ConfigKeys.enabledFlag);
    this.signalListener = signalListener;
  }

  @Override
  public ExecutableFuture loadAd(AdapterStatusPair pair, AdSlot slot) {
    var adView = new AdView2();

    // Chain asynchronous steps through a Future pipeline.
    var loadFuture =
        FutureUtils.transformAsync(
          FutureUtils.immediateFuture(null),
          ignored -> {
            // Starting the chain from a completed null future makes this whole setup block run on
            // executor rather than on the caller's thread.
            var adSlotConfig = pair.status.config;
            var webAdView = webViewFactory.createWebView(requestConfig.adSize, slot, adSlotConfig);
            webAdView.setPayload(slot.payload);
            adView.attach(context, (View) webAdView);

            // The listener receives this empty future now. It is filled by the set call below once
            // loaderFactory has built the session, which itself needs the listener.
            var sessionFuture = new ResultFuture2();
            var request =
                new RequestInfo(pair, slot, null);

            var listener =
                new ListenerWrapper(
                    new AdLoadListener(
                        adConfig,
                        sessionFuture,
                        slot,
                        webAdView,
                        requestConfig,
                        enabled,
                        mediatorConfig,
                        signalListener),
                    webAdView);

            // The slot's own timeout is passed to the session as its timeout policy.
            var timeoutPolicy =
                new TimeoutPolicy(
                    slot.timeoutMs);

            var sessionContext =
                loaderFactory.create(request, listener, timeoutPolicy);

            var adInfo = sessionContext.getAdInfo();
            adInfo.initialize(
                webAdView,
                false,
                enabled ? mediatorConfig : null);

            sessionFuture.set(sessionContext);

            // Attach a render listener to the state manager.
            var stateManager =
                sessionContext.getStateManager();

            var subscription =
                new RenderListener(webAdView);
            // Render callbacks touch the web view, so they are delivered on the UI thread
            // executor.
            stateManager.addListener(subscription, UiThreadExecutor.INSTANCE);

            sessionContext.getAdInfo();

            // Wait for the web ad URL to load, then hand off to the completion handler.
            return FutureUtils.transform(
                AdWebViewUtils.waitForLoad(
                        webAdView,
                        slot.responseConfig.timeout,
                        slot.responseConfig.url),
                    new AdLoadCompleteHandler2(
                        this, webAdView, slot, sessionContext),
                    executor);
          },
          executor);

    loadFuture.execute(adView::destroy, executor);
    return loadFuture;
  }

  @Override
  public boolean canHandle(AdapterStatusPair pair, AdSlot slot) {
    // loadAd reads slot.responseConfig.url and its timeout directly, so both must be present
    // before it is chosen.
    return slot.responseConfig != null && slot.responseConfig.url != null;
  }
}
