/*
 * Loads an ad whose response carries inline content into a newly created web view. loadAd chains
 * the work off an already completed future on the executor: it builds the web view, an ad
 * component and its event handler, wires listeners and view tracking, and loads the content. A
 * ContentLoadedHandler then takes the load result. canHandle accepts only slots whose response has
 * content. The impression flag is read once in the constructor.
 */
package app.ads4;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.zzcbt;

import java.util.concurrent.Executor;

import client.ClientFlags;
import futures.ExecutableFuture;

public final class WebViewAdLoader implements AdLoaderStrategy {
    public final Context context;
    public final AdComponentFactory mediaLoader;
    public final Executor executor;
    public final zzcbt versionInfo;
    public final WebViewFactory webViewFactory;
    public final RequestConfig adConfig;
    public final MediatorConfig eventReporter;
    public final boolean shouldReportImpressions;
    public final SignalListener listener;

    public WebViewAdLoader(Context context, zzcbt versionInfo, RequestConfig requestConfig, Executor executor, AdComponentFactory componentFactory, WebViewFactory webViewFactory, MediatorConfig mediatorConfig, SignalListener signalListener) {
        this.context = context;
        this.adConfig = requestConfig;
        this.mediaLoader = componentFactory;
        this.executor = executor;
        this.versionInfo = versionInfo;
        this.webViewFactory = webViewFactory;
        this.eventReporter = mediatorConfig;
        ConfigFlag configFlag = ConfigKeys.REPORT_IMPRESSIONS;
        // Read once here, so a later change to the flag does not affect this loader.
        this.shouldReportImpressions = (Boolean) ClientFlags.store().get(configFlag);
        this.listener = signalListener;
    }

    @Override // app.ads4.AdLoaderStrategy
    public final ExecutableFuture loadAd(AdapterStatusPair status, AdSlot adSlot) {
        AdView2 adView2 = new AdView2();
        // Starting from an immediate null future moves all web view work onto the executor and
        // folds any exception into the returned future.
        ExecutableFuture future = FutureUtils.transformAsync(FutureUtils.immediate(null), obj -> {
            AdSlotConfig adSlotConfig = status.status.slotConfig;
            AdWebView webView = this.webViewFactory.createWebView(this.adConfig.slotSize, adSlot, adSlotConfig);
            webView.applyRenderingOptions(adSlot.renderingOptions);
            adView2.attach(this.context, (View) webView);
            // The event handler is built before the component exists, so it gets this future,
            // which is completed with the component just after the component is created.
            ResultFuture2 resultFuture2 = new ResultFuture2();
            AdLoadParams loadParams = new AdLoadParams(status, adSlot, null);
            AdComponentConfig componentConfig = new AdComponentConfig(new WebViewAdEventHandler(this.context, this.webViewFactory, this.adConfig, this.versionInfo, adSlot, resultFuture2, webView, this.eventReporter, this.shouldReportImpressions, this.listener), webView);
            AdComponent component = this.mediaLoader.create(loadParams, componentConfig);
            resultFuture2.set(component);
            WebViewBinder.bind(webView, component.getAdListener());
            // When the component is destroyed, a cleanup task for the web view runs on the main
            // thread.
            component.getDestroyNotifier().addListener(new WebViewCleanupTask(webView), UiThreadExecutor.MAIN);
            // The impression reporter is passed to the tracker only when impression reporting is
            // on; otherwise null is passed.
            component.getViewTracker().track(webView, true, this.shouldReportImpressions ? this.eventReporter : null);
            component.getViewTracker();
            AdResponseConfig adResponseConfig = adSlot.responseConfig;
            // The loaded content's result goes to ContentLoadedHandler on the executor, and that
            // becomes the returned future's result.
            return FutureUtils.transform(AdWebViewUtils.loadContent(webView, adResponseConfig.baseUrl, adResponseConfig.content), new ContentLoadedHandler(this, webView, adSlot, component), this.executor);
        }, this.executor);
        // The temporary view holder is released once the future completes, whether it succeeded or
        // failed.
        future.addListener(adView2::release, this.executor);
        return future;
    }

    @Override // app.ads4.AdLoaderStrategy
    public final boolean canHandle(AdapterStatusPair status, AdSlot adSlot) {
        AdResponseConfig adResponseConfig = adSlot.responseConfig;
        // A missing response config or missing content means this loader declines the slot.
        return (adResponseConfig == null || adResponseConfig.content == null) ? false : true;
    }
}
