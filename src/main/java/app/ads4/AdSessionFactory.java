/*
 * Builds an AdWebViewUtils from nineteen injected providers. The constructor stores each Provider2
 * unchanged. Each call to get() asks every provider for a value, casts it to the type the
 * AdWebViewUtils constructor expects, and passes the values in that same order. Nothing is cached,
 * so whether two calls share listener sets, the executor or other collaborators depends only on
 * what each provider returns.
 */
package app.ads4;

import java.util.concurrent.Executor;

import app.ads2.ClickUrlHandler;

/**
 * A Supplier that holds no state beyond its providers, so each get() call produces a new
 * AdWebViewUtils.
 */
public final class AdSessionFactory implements Supplier {
    public final Provider2 clickListenersProvider;
    public final Provider2 eventListenersProvider;
    public final Provider2 impressionListenersProvider;
    public final Provider2 adLoadListenersProvider;
    public final Provider2 videoListenersProvider;
    public final Provider2 executorProvider;
    public final Provider2 appEventListenersProvider;
    public final Provider2 viewStateProvider;
    public final Provider2 clickUrlHandlerProvider;
    public final Provider2 overlayControllerProvider;
    public final Provider2 clickSignalsProvider;
    public final Provider2 pingerProvider;
    public final Provider2 requestBufferProvider;
    public final Provider2 taskQueueProvider;
    public final Provider2 csiReporterProvider;
    public final Provider2 eventLoggerProvider;
    public final Provider2 delayedListenersProvider;
    public final Provider2 attributionUrlAppenderProvider;
    public final Provider2 webViewClientFactoryProvider;

    /**
     * Argument order matters. Every parameter has the same raw Provider2 type, so swapping two
     * arguments still compiles, but the first get() then fails with a ClassCastException.
     */
    public AdSessionFactory(Provider2 clickListenersProvider, Provider2 eventListenersProvider,
            Provider2 impressionListenersProvider, Provider2 adLoadListenersProvider, Provider2 videoListenersProvider,
            Provider2 executorProvider, Provider2 appEventListenersProvider, Provider2 viewStateProvider,
            Provider2 clickUrlHandlerProvider, Provider2 overlayControllerProvider, Provider2 clickSignalsProvider,
            Provider2 pingerProvider, Provider2 requestBufferProvider, Provider2 taskQueueProvider,
            Provider2 csiReporterProvider, Provider2 eventLoggerProvider, Provider2 delayedListenersProvider,
            Provider2 attributionUrlAppenderProvider, Provider2 webViewClientFactoryProvider) {
        this.clickListenersProvider = clickListenersProvider;
        this.eventListenersProvider = eventListenersProvider;
        this.impressionListenersProvider = impressionListenersProvider;
        this.adLoadListenersProvider = adLoadListenersProvider;
        this.videoListenersProvider = videoListenersProvider;
        this.executorProvider = executorProvider;
        this.appEventListenersProvider = appEventListenersProvider;
        this.viewStateProvider = viewStateProvider;
        this.clickUrlHandlerProvider = clickUrlHandlerProvider;
        this.overlayControllerProvider = overlayControllerProvider;
        this.clickSignalsProvider = clickSignalsProvider;
        this.pingerProvider = pingerProvider;
        this.requestBufferProvider = requestBufferProvider;
        this.taskQueueProvider = taskQueueProvider;
        this.csiReporterProvider = csiReporterProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.delayedListenersProvider = delayedListenersProvider;
        this.attributionUrlAppenderProvider = attributionUrlAppenderProvider;
        this.webViewClientFactoryProvider = webViewClientFactoryProvider;
    }

    @Override
    public final Object get() {
        // Providers are resolved in field order. A provider that returns the wrong type throws
        // ClassCastException at its cast, before any later provider is asked for a value.
        ClickListenerSet clickListeners = (ClickListenerSet) this.clickListenersProvider.get();
        EventListenerSet eventListeners = (EventListenerSet) this.eventListenersProvider.get();
        ImpressionListenerSet impressionListeners = (ImpressionListenerSet) this.impressionListenersProvider.get();
        AdLoadListenerSet adLoadListeners = (AdLoadListenerSet) this.adLoadListenersProvider.get();
        VideoEventListenerSet videoListeners = (VideoEventListenerSet) this.videoListenersProvider.get();
        // The executor comes from its provider here. AdapterFactory, by contrast, always uses the
        // static background executor.
        Executor executor = (Executor) this.executorProvider.get();
        AppEventListenerSet appEventListeners = (AppEventListenerSet) this.appEventListenersProvider.get();
        AdViewState viewState = (AdViewState) this.viewStateProvider.get();
        // ClickUrlHandler is the only collaborator imported from another app package; the rest
        // besides Executor live in app.ads4.
        ClickUrlHandler clickUrlHandler = (ClickUrlHandler) this.clickUrlHandlerProvider.get();
        AdOverlayController overlayController = (AdOverlayController) this.overlayControllerProvider.get();
        ClickSignals clickSignals = (ClickSignals) this.clickSignalsProvider.get();
        TrackingUrlPinger pinger = (TrackingUrlPinger) this.pingerProvider.get();
        AdRequestBuffer requestBuffer = (AdRequestBuffer) this.requestBufferProvider.get();
        ReportingTaskQueue taskQueue = (ReportingTaskQueue) this.taskQueueProvider.get();
        CsiReporter csiReporter = (CsiReporter) this.csiReporterProvider.get();
        AdEventLogger eventLogger = (AdEventLogger) this.eventLoggerProvider.get();
        DelayedEventListenerSet delayedListeners = (DelayedEventListenerSet) this.delayedListenersProvider.get();
        AttributionUrlAppender attributionUrlAppender = (AttributionUrlAppender) this.attributionUrlAppenderProvider.get();
        WebViewClientFactory webViewClientFactory = (WebViewClientFactory) this.webViewClientFactoryProvider.get();
        // The argument order mirrors the local variables exactly. A change to the AdWebViewUtils
        // parameter list needs the same reordering here, in the constructor and in the fields.
        return new AdWebViewUtils(clickListeners, eventListeners, impressionListeners, adLoadListeners, videoListeners,
                executor, appEventListeners, viewState, clickUrlHandler, overlayController, clickSignals, pinger,
                requestBuffer, taskQueue, csiReporter, eventLogger, delayedListeners, attributionUrlAppender,
                webViewClientFactory);
    }
}
