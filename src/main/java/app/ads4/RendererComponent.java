/*
 * Builds, for one request snapshot, the graph of providers that gathers device and app signals,
 * fetches, caches and prefetches ad responses, picks a renderer, and fans load, error and
 * lifecycle events out to listener sets. The constructor stores the parent AppComponent4 and the
 * settings, then calls initialize, which builds the providers the rest of the graph leans on. The
 * rest of the constructor body then builds the signal set, web view, renderer, network, cache,
 * prefetch and listener providers on top of those. Every factory receives its inputs when it is
 * built, so the order of assignments is the dependency order. Callers reach the graph through
 * adLoaderPipeline, appConfig and errorEventEmitter, through the two methods that create child
 * request components with this component as parent, and through the static accessors that hand out
 * single providers.
 */
package app.ads4;

/**
 * Implements the BaseComponent methods that return the loader pipeline, the app config and the
 * error emitter, plus the two methods that create per-request child components.
 */
public final class RendererComponent extends BaseComponent {

    /**
     * Every non-final provider field is assigned in initialize, which the constructor calls before
     * it builds any final provider. A field read before its assignment is still null and would be
     * handed as null to whatever factory takes it. A new field therefore has to be assigned after
     * everything it depends on, in whichever of the two methods it lives.
     */
    public Provider2 snapshotRequestProvider;
    public Provider2 requestParamsProvider;
    public Provider2 eventTimingProvider;
    /**
     * The adapter listener hub feeds six listener factories: adapter signal, error, load,
     * impression, open and close. They all receive this one provider object.
     */
    public Provider2 adapterListenerHubProvider;
    public Provider2 trackingListenerProvider;
    public Provider2 adConfigProvider;
    /**
     * Built in initialize from the ad unit state, the two load loggers and the parent's settings
     * store. Its only reader in this class is ResponseLoggerFactory.
     */
    public Provider2 loadLoggerDispatcherProvider;
    public Provider2 rendererConfigProvider;
    /**
     * Holds the nine-entry string map that initialize builds. GmsgHandlerRegistryFactory receives
     * the same map through a typed local cast from this assignment.
     */
    public Provider2 gmsgHandlersProvider;
    public Provider2 gmsgHandlerRegistryProvider;
    public Provider2 responseParsersProvider;
    public Provider2 trackingStoreProvider;
    public Provider2 snapshotAdSizeProvider;
    /**
     * Built from the event bus, the settings store, the renderer config, the snapshot ad size and
     * the session. The renderer monitor, the recursive native renderer, the selector, the invoker
     * and the rendering pipeline all receive this provider.
     */
    public Provider2 renderingContextProvider;
    public Provider2 requestSignalsProvider;
    public Provider2 taskQueuesProvider;
    public Provider2 cookieHandlerProvider;
    public Provider2 configHandlersProvider;
    public Provider2 snapshotConfigProvider;
    public Provider2 signalsTaskQueueProvider;
    public Provider2 stageListenerRegistryProvider;
    public Provider2 javascriptEngineListenerProvider;
    public Provider2 stageListenersProvider;
    /**
     * Keyed under TaskStage.RENDERER in the task queue map that initialize builds. The signals
     * queue shares that map under TaskStage.SIGNALS.
     */
    public Provider2 rendererTaskQueueProvider;
    public Provider2 inspectorServerDataHandlerProvider;
    /**
     * The stage tracker is passed to the signal timing, signal request, both adapter renderers,
     * the rendering pipeline, the cache loader, the prefetch loader and the loader pipeline. Its
     * listeners are fixed at build time through the stage listener registry.
     */
    public Provider2 stageTrackerProvider;
    public Provider2 appMeasurementNpaHandlerProvider;
    public Provider2 adUnitStateProvider;
    public Provider2 loadLoggersProvider;
    public Provider2 topicsHandlerProvider;
    public Provider2 privacyPreservingConsentHandlerProvider;
    /**
     * Holds the same TopicsApiFactory object that initialize passes to TopicsHandlerFactory. The
     * constructor's TopicsSignalSourceFactory reads it from this field.
     */
    public Provider2 topicsApiProvider;
    public Provider2 taskQueueRegistryProvider;
    public Provider2 contentVerticalOptOutHandlerProvider;
    public Provider2 renderInBrowserHandlerProvider;
    public Provider2 contentUrlOptOutHandlerProvider;
    public Provider2 taskQueueListenersProvider;
    public Provider2 testModeHandlerProvider;
    public Provider2 measurementConsentConfigHandlerProvider;
    public Provider2 inspectorGestureHandlerProvider;
    public Provider2 configSignalSourceProvider;
    public Provider2 listenerSignalSourceProvider;
    public Provider2 snapshotTargetingProvider;
    public Provider2 targetingSignalSourceProvider;
    public Provider2 contextSignalSourceProvider;
    public Provider2 deviceSignalSourceProvider;
    public Provider2 adConfigSignalSourceProvider;
    public Provider2 clockSignalSourceProvider;
    public Provider2 packageSignalSourceProvider;
    public Provider2 sdkEnvironmentProvider;
    public Provider2 sdkEnvironmentSignalSourceProvider;
    public Provider2 userAgentSignalSourceProvider;
    public Provider2 networkSignalSourceProvider;
    public Provider2 localeSignalSourceProvider;
    public Provider2 appConfigProvider;
    /**
     * The adapter registry is built from the context, the ad id, the clock, a time source and the
     * event counter. The task queue registry, the adapter listener hub, the native ad assembler
     * and the first-party native ad all receive it.
     */
    public Provider2 adapterRegistryProvider;
    public Provider2 nativeJavascriptEngineProvider;
    public Provider2 deviceStateSignalSourceProvider;
    public Provider2 storedSettingsSignalSourceProvider;
    public Provider2 settingsSignalSourceProvider;
    public Provider2 adWebViewProvider;
    /**
     * Shared by SnapshotThrottleFactory, ThrottleSignalSourceFactory and the six client listener
     * factories (error, load, click, impression, open, close) that the constructor builds.
     */
    public Provider2 requestThrottleProvider;
    public Provider2 adOptionsSignalSourceProvider;
    public Provider2 requestCounterProvider;
    public Provider2 webViewLoaderProvider;
    public Provider2 appSetIdSignalSourceProvider;
    public Provider2 snapshotThrottleProvider;
    public Provider2 throttleSignalSourceProvider;
    public Provider2 adIdProvider;
    /**
     * The listener executor is given to nine listener-set factories: signal, error, load, click,
     * impression, open, close, metadata and failure. Each also takes executorSetFactory and a
     * background executor.
     */
    public Provider2 listenerExecutorProvider;
    public Provider2 deviceSignalsProvider;
    /**
     * The measurement session feeds three listeners: the measurement error, load and position
     * listener factories. Each pairs it with a background executor.
     */
    public Provider2 measurementSessionProvider;
    public Provider2 measurementErrorListenerProvider;
    public Provider2 responseProcessorProvider;
    public Provider2 impressionStoreProvider;
    public Provider2 adapterSignalListenerProvider;
    /**
     * Always passed together with impressionStoreProvider to the tracker error, load and close
     * listener factories.
     */
    public Provider2 impressionTrackerProvider;
    public Provider2 responseLoggerProvider;
    public Provider2 formatErrorListenerProvider;
    public Provider2 trackerErrorListenerProvider;
    public Provider2 errorListenerSetProvider;
    public Provider2 eventCounterProvider;
    public Provider2 webViewCreatorProvider;
    public Provider2 settingsListenersProvider;
    public Provider2 settingsListenerProvider;
    public Provider2 settingsListenerSetProvider;
    public Provider2 signalListenerSetProvider;
    public Provider2 timestampSignalSourceProvider;
    public Provider2 signalCollectorProvider;
    public Provider2 signalTimingProvider;
    /**
     * The native asset cache is shared by NativeJavascriptEngineFactory, WebViewRequestFactory and
     * NetworkAdSourceFactory, so all three see the one provider object.
     */
    public Provider2 nativeAssetCacheProvider;
    public Provider2 adOptionsProvider;
    public Provider2 timestampSignalSetProvider;
    public Provider2 collectedSignalSourceProvider;
    public Provider2 timezoneSignalSourceProvider;
    public Provider2 screenSignalSourceProvider;
    public Provider2 browserSignalSourceProvider;
    public Provider2 deviceInfoSignalSourceProvider;
    /**
     * The main-thread checker is built from the parent's main handler. It is read by
     * TelemetrySignalSourceFactory in initialize and by RtbRendererDelegateFactory in the
     * constructor.
     */
    public Provider2 mainThreadCheckerProvider;
    public Provider2 telemetrySignalSourceProvider;

    /**
     * Refers to this instance. Because it is a field initializer, it is set before the constructor
     * body runs. The two child-component methods pass it as the parent.
     */
    public final RendererComponent self = this;

    /**
     * The parent component. Every AppComponent4 accessor call in initialize and the constructor
     * reads from it, which is why the constructor assigns it before calling initialize.
     */
    public final AppComponent4 appComponent;

    /**
     * Kept so the static adSettings accessor can return it. The constructor also builds
     * SettingsRendererOptionsFactory from it, and initialize builds SettingsListenerFactory from
     * the same object passed in as a parameter.
     */
    public final AdSettings2 adSettings;

    /**
     * Every final provider is built in the constructor body after initialize has returned, so any
     * of them may read any non-final provider. Nothing in initialize reads a final provider.
     */
    public final Provider2 appInfoSignalSourceProvider;
    public final Provider2 nativeContextProvider;
    public final Provider2 nativeContextSignalSourceProvider;
    public final Provider2 eventCountSignalSourceProvider;
    public final Provider2 packageInfoSignalSourceProvider;
    public final Provider2 appSettingsSignalSourceProvider;
    public final Provider2 versionSignalSourceProvider;
    public final Provider2 requestSignalSourceProvider;
    public final Provider2 hardwareSignalSourceProvider;
    public final Provider2 installedPackagesSignalSourceProvider;
    public final Provider2 accessibilitySignalSourceProvider;
    public final Provider2 uptimeSignalSourceProvider;
    public final Provider2 memorySignalSourceProvider;
    public final Provider2 topicsSignalSourceProvider;
    /**
     * The set of all signal sources, 39 single entries plus one collection. It is the input of
     * SignalAggregatorFactory.
     */
    public final Provider2 signalSourcesProvider;
    public final Provider2 signalAggregatorProvider;
    public final Provider2 requestCacheProvider;
    public final Provider2 requestCacheListenerProvider;
    public final Provider2 requestCacheListenersProvider;
    public final Provider2 cacheEventDispatcherProvider;
    public final Provider2 signalRequestProvider;
    public final Provider2 webViewRequestProvider;
    public final Provider2 webViewPoolProvider;
    public final Provider2 webViewPoolListenerProvider;
    public final Provider2 errorListenersProvider;
    public final Provider2 errorEventEmitterProvider;
    public final Provider2 snapshotAdUnitProvider;
    public final Provider2 renderTimerProvider;
    public final Provider2 renderMonitorProvider;
    public final Provider2 rendererOptionsProvider;
    public final Provider2 snapshotFormatProvider;
    public final Provider2 formatRendererSettingsProvider;
    /**
     * Registered under the key "RecursiveRendererNative" in the native renderer map. Its inputs
     * are version info, renderer options, the snapshot format, the format renderer settings, the
     * rendering context and the ad size.
     */
    public final Provider2 recursiveNativeRendererProvider;
    public final Provider2 nativeRenderersProvider;
    public final Provider2 componentProvider;
    public final Provider2 thirdPartyAdapterProvider;
    public final Provider2 thirdPartyRendererProvider;
    public final Provider2 rtbRendererDelegateProvider;
    public final Provider2 rtbNativeAdapterProvider;
    /**
     * Registered under "RtbRendererNative" in the adapter renderer map, beside the
     * "ThirdPartyRenderer" entry.
     */
    public final Provider2 rtbNativeRendererProvider;
    public final Provider2 adapterRenderersProvider;
    public final Provider2 imageDecoderProvider;
    public final Provider2 imageCacheProvider;
    public final Provider2 nativeViewTrackerProvider;
    public final Provider2 nativeAdMapperProvider;
    public final Provider2 nativeAdAssemblerProvider;
    public final Provider2 nativeVideoStateProvider;
    public final Provider2 nativeAdLoaderProvider;
    public final Provider2 firstPartyNativeAdProvider;
    public final Provider2 nativeAdListenerProvider;
    public final Provider2 firstPartyNativeLoaderProvider;
    public final Provider2 firstPartyRendererProvider;
    public final Provider2 firstPartyRenderersProvider;
    public final Provider2 rendererSelectorProvider;
    public final Provider2 rendererRegistryProvider;
    public final Provider2 rendererInvokerProvider;
    public final Provider2 renderingPipelineProvider;
    public final Provider2 clientErrorListenerProvider;
    public final Provider2 adapterErrorListenerProvider;
    public final Provider2 loadErrorListenersProvider;
    public final Provider2 loadErrorEmitterProvider;
    /**
     * Always yields null, because it is built with InstanceProvider.ofNullable(null). It fills one
     * argument slot of AdLoaderPipelineFactory.
     */
    public final Provider2 absentValueProvider;
    public final Provider2 networkStateProvider;
    public final Provider2 mediaCacheProvider;
    public final Provider2 httpClientProvider;
    public final Provider2 adResponseFetcherProvider;
    public final Provider2 requestUrlProvider;
    public final Provider2 networkRequestProvider;
    public final Provider2 networkAdSourceProvider;
    public final Provider2 adSourcesProvider;
    public final Provider2 clientLoadListenerProvider;
    public final Provider2 adapterLoadListenerProvider;
    public final Provider2 loadMetricsProvider;
    public final Provider2 loadMetricsListenerProvider;
    public final Provider2 trackerLoadListenerProvider;
    public final Provider2 loadListenerSetProvider;
    public final Provider2 formatLoadListenerProvider;
    public final Provider2 measurementLoadListenerProvider;
    public final Provider2 preloadStateProvider;
    public final Provider2 preloadListenerProvider;
    public final Provider2 loadListenersProvider;
    public final Provider2 loadEventEmitterProvider;
    public final Provider2 adSourceLoaderProvider;
    public final Provider2 cacheLookupProvider;
    public final Provider2 cacheLookupTaskProvider;
    public final Provider2 cacheLoaderProvider;
    public final Provider2 prefetchStoreProvider;
    public final Provider2 prefetchDownloaderProvider;
    public final Provider2 prefetchTaskProvider;
    public final Provider2 prefetchLoaderProvider;
    /**
     * The root of the load path. adLoaderPipeline() casts this provider's value and returns it.
     */
    public final Provider2 adLoaderPipelineProvider;
    public final Provider2 clickListenerSetProvider;
    public final Provider2 formatClickListenerProvider;
    public final Provider2 clientClickListenerProvider;
    public final Provider2 impressionListenerSetProvider;
    public final Provider2 formatImpressionListenerProvider;
    public final Provider2 snapshotListenerProvider;
    public final Provider2 clientImpressionListenerProvider;
    public final Provider2 adapterImpressionListenerProvider;
    public final Provider2 openListenerSetProvider;
    public final Provider2 formatOpenListenerProvider;
    public final Provider2 clientOpenListenerProvider;
    public final Provider2 adapterOpenListenerProvider;
    public final Provider2 closeListenerSetProvider;
    public final Provider2 formatCloseListenerProvider;
    public final Provider2 formatLeaveListenerProvider;
    public final Provider2 formatRewardListenerProvider;
    public final Provider2 formatVideoListenerProvider;
    public final Provider2 formatAppEventListenerProvider;
    public final Provider2 clientCloseListenerProvider;
    public final Provider2 requestCacheCloseListenerProvider;
    public final Provider2 adapterCloseListenerProvider;
    public final Provider2 trackerCloseListenerProvider;
    public final Provider2 metadataListenerSetProvider;
    public final Provider2 formatMetadataListenerProvider;
    public final Provider2 formatPaidEventListenerProvider;
    public final Provider2 webViewPoolCloseListenerProvider;
    public final Provider2 failureListenerSetProvider;
    public final Provider2 formatFailureListenerProvider;
    public final Provider2 failureListenersProvider;
    public final Provider2 failureEventEmitterProvider;
    public final Provider2 formatShowListenerProvider;
    public final Provider2 formatSwipeListenerProvider;
    public final Provider2 formatFullscreenListenerProvider;
    public final Provider2 formatVisibilityListenerProvider;
    public final Provider2 formatPositionListenerProvider;
    public final Provider2 measurementPositionListenerProvider;
    public final Provider2 formatCompletionListenerProvider;
    public final Provider2 formatDisposeListenerProvider;
    public final Provider2 disposeListenersProvider;
    public final Provider2 disposeEventEmitterProvider;

    /**
     * Takes the parent component plus the per-request values. Most raw values (adFormat,
     * requestSnapshot, clientFactory, executorSetFactory, configFactory, adSettings) go straight
     * into factories. nativeContext and adConfig are wrapped with InstanceProvider.ofNullable, so
     * either may be null.
     */
    public RendererComponent(AppComponent4 appComponent, AdOptions adOptions, AdSettings2 adSettings,
                             ClientFactory clientFactory, TrackingModule trackingModule, ConfigFactory configFactory,
                             ExecutorSetFactory executorSetFactory, AdFormat3 adFormat, RequestSnapshot requestSnapshot,
                             EventBus eventBus, AdapterStatusPair adapterStatus, AdConfig4 adConfig,
                             NativeContext nativeContext,
                             ComponentModule componentModule) {
        // This assignment has to come before initialize. From its second statement on, initialize
        // reads the parent through AppComponent4 accessor calls.
        this.appComponent = appComponent;
        this.adSettings = adSettings;
        // Must stay ahead of everything below, since nearly every provider built in the rest of
        // the body takes a field that initialize sets. Moving a statement above this call would
        // give its factory null for those fields.
        initialize(adOptions, adSettings, clientFactory, trackingModule, configFactory,
                executorSetFactory, adFormat, requestSnapshot, eventBus, null, adConfig,
                nativeContext);
        // First of thirteen signal sources built here instead of in initialize. All thirteen are
        // added at the end of the signal set below, after the sources initialize built.
        appInfoSignalSourceProvider = new AppInfoSignalSourceFactory(BackgroundExecutorFactory.create(),
                AppComponent4.contextProvider(appComponent));
        // ofNullable accepts a null nativeContext. The signal source on the next statement reads
        // the context through this provider rather than taking the raw value.
        this.nativeContextProvider = InstanceProvider.ofNullable(nativeContext);
        this.nativeContextSignalSourceProvider = new NativeContextSignalSourceFactory(this.nativeContextProvider);
        // Reads eventCounterProvider and requestSignalsProvider, both assigned in initialize. That
        // is why this source cannot be built before that call.
        eventCountSignalSourceProvider = new EventCountSignalSourceFactory(eventCounterProvider, requestSignalsProvider);
        this.packageInfoSignalSourceProvider = new PackageInfoSignalSourceFactory(BackgroundExecutorFactory.create(),
                AppComponent4.packageInfoProvider(appComponent), snapshotRequestProvider, EmptyListenerFactory.create());
        appSettingsSignalSourceProvider = new AppSettingsSignalSourceFactory(BackgroundExecutorFactory.create(),
                AppComponent4.appSettingsProvider(appComponent));
        // Takes two executors, the background one and the parent's scheduled executor. It also
        // takes an empty listener, the snapshot config, the snapshot request and version info.
        versionSignalSourceProvider = new VersionSignalSourceFactory(BackgroundExecutorFactory.create(),
                AppComponent4.scheduledExecutorProvider(appComponent), EmptyListenerFactory.create(),
                snapshotConfigProvider, snapshotRequestProvider, AppComponent4.versionInfoProvider(appComponent));
        requestSignalSourceProvider = new RequestSignalSourceFactory(BackgroundExecutorFactory.create(),
                snapshotRequestProvider);
        hardwareSignalSourceProvider = new HardwareSignalSourceFactory(AppComponent4.contextProvider(appComponent),
                AppComponent4.deviceInfoProvider(appComponent), AppComponent4.scheduledExecutorProvider(appComponent),
                BackgroundExecutorFactory.create());
        installedPackagesSignalSourceProvider = new InstalledPackagesSignalSourceFactory(
                BackgroundExecutorFactory.create(), snapshotRequestProvider,
                AppComponent4.installedPackagesProvider(appComponent));
        accessibilitySignalSourceProvider = new AccessibilitySignalSourceFactory(
                AppComponent4.contextProvider(appComponent));
        uptimeSignalSourceProvider = new UptimeSignalSourceFactory(AppComponent4.contextProvider(appComponent),
                BackgroundExecutorFactory.create(), snapshotRequestProvider, AppComponent4.clockProvider(appComponent));
        memorySignalSourceProvider = new MemorySignalSourceFactory(BackgroundExecutorFactory.create());
        // The topics source reads topicsApiProvider, set in initialize, along with the parent's
        // ads config, context and scheduled executor.
        topicsSignalSourceProvider = new TopicsSignalSourceFactory(AppComponent4.adsConfigProvider(appComponent),
                AppComponent4.contextProvider(appComponent), BackgroundExecutorFactory.create(),
                AppComponent4.scheduledExecutorProvider(appComponent), topicsApiProvider, snapshotRequestProvider);
        // The two builder arguments match what follows: 39 single add calls and one addCollection.
        // Every set builder in this class follows that pattern, so adding or removing an entry
        // means changing the matching count.
        SetProviderBuilder signalSources = SetProvider.builder(39, 1);
        // The timestamp set is added as a collection, so each element it yields joins the set,
        // rather than the set itself becoming one entry.
        signalSources.addCollection(timestampSignalSetProvider);
        signalSources.add(collectedSignalSourceProvider);
        signalSources.add(adOptionsSignalSourceProvider);
        signalSources.add(throttleSignalSourceProvider);
        signalSources.add(appSetIdSignalSourceProvider);
        signalSources.add(storedSettingsSignalSourceProvider);
        signalSources.add(settingsSignalSourceProvider);
        signalSources.add(deviceStateSignalSourceProvider);
        signalSources.add(this.configSignalSourceProvider);
        signalSources.add(listenerSignalSourceProvider);
        signalSources.add(targetingSignalSourceProvider);
        signalSources.add(this.contextSignalSourceProvider);
        signalSources.add(deviceSignalSourceProvider);
        signalSources.add(adConfigSignalSourceProvider);
        signalSources.add(clockSignalSourceProvider);
        signalSources.add(packageSignalSourceProvider);
        signalSources.add(sdkEnvironmentSignalSourceProvider);
        signalSources.add(userAgentSignalSourceProvider);
        // This entry and the device id entry further down come straight from the parent component
        // rather than from a factory in this class.
        signalSources.add(AppComponent4.appSetIdProvider(appComponent));
        signalSources.add(networkSignalSourceProvider);
        signalSources.add(AppComponent4.deviceIdSignalProvider(appComponent));
        signalSources.add(localeSignalSourceProvider);
        signalSources.add(this.timezoneSignalSourceProvider);
        signalSources.add(screenSignalSourceProvider);
        signalSources.add(browserSignalSourceProvider);
        signalSources.add(this.deviceInfoSignalSourceProvider);
        signalSources.add(telemetrySignalSourceProvider);
        signalSources.add(appInfoSignalSourceProvider);
        signalSources.add(this.nativeContextSignalSourceProvider);
        signalSources.add(eventCountSignalSourceProvider);
        signalSources.add(packageInfoSignalSourceProvider);
        signalSources.add(appSettingsSignalSourceProvider);
        signalSources.add(versionSignalSourceProvider);
        signalSources.add(requestSignalSourceProvider);
        signalSources.add(hardwareSignalSourceProvider);
        signalSources.add(installedPackagesSignalSourceProvider);
        signalSources.add(accessibilitySignalSourceProvider);
        signalSources.add(uptimeSignalSourceProvider);
        signalSources.add(memorySignalSourceProvider);
        signalSources.add(topicsSignalSourceProvider);
        signalSourcesProvider = signalSources.build();
        // The aggregator combines the whole signal set with the context, a background executor,
        // the app config and the parent's request id. signalRequestProvider is its only consumer
        // in this class.
        signalAggregatorProvider = new SignalAggregatorFactory(AppComponent4.contextProvider(appComponent),
                BackgroundExecutorFactory.create(), signalSourcesProvider, this.appConfigProvider,
                AppComponent4.requestIdProvider(appComponent));
        // A single request cache provider is shared. RequestCacheListenerFactory here and
        // RequestCacheCloseListenerFactory near the end both receive this same object.
        requestCacheProvider = DoubleCheck.provider(new RequestCacheFactory(
                AppComponent4.settingsStoreProvider(appComponent), AppComponent4.cookieManagerProvider(appComponent),
                snapshotRequestProvider, requestSignalsProvider));
        requestCacheListenerProvider = DoubleCheck.provider(new RequestCacheListenerFactory(requestCacheProvider));
        // builder(0, 1) means no single entries and one collection, the cache listener from the
        // previous statement. The dispatcher built next receives the resulting set.
        SetProviderBuilder requestCacheListeners = SetProvider.builder(0, 1);
        requestCacheListeners.addCollection(requestCacheListenerProvider);
        requestCacheListenersProvider = requestCacheListeners.build();
        cacheEventDispatcherProvider = DoubleCheck.provider(
                new CacheEventDispatcherFactory(requestCacheListenersProvider));
        // Joins the aggregated signals with the stage tracker, the clock, the device signals, the
        // ad id, a fresh request id generator, the collector, the timing and the event counter.
        // The same provider feeds WebViewRequestFactory and AdLoaderPipelineFactory, so a change
        // to its inputs reaches both the web view chain and the main load path.
        signalRequestProvider = new SignalRequestFactory(stageTrackerProvider, AppComponent4.clockProvider(appComponent),
                this.deviceSignalsProvider, this.adIdProvider, RequestIdGeneratorFactory.create(),
                this.signalCollectorProvider, this.signalTimingProvider, AppComponent4.adsConfigProvider(appComponent),
                this.eventCounterProvider, signalAggregatorProvider, snapshotRequestProvider,
                cacheEventDispatcherProvider);
        webViewRequestProvider = new WebViewRequestFactory(AppComponent4.contextProvider(appComponent),
                signalRequestProvider, this.nativeAssetCacheProvider, this.adWebViewProvider,
                AppComponent4.adsConfigProvider(appComponent));
        // The web view pool provider goes to the pool's error listener here and to
        // WebViewPoolCloseListenerFactory later. Both listeners therefore act on the one pool
        // provider.
        webViewPoolProvider = DoubleCheck.provider(new WebViewPoolFactory(webViewRequestProvider,
                AppComponent4.adsConfigProvider(appComponent)));
        webViewPoolListenerProvider = DoubleCheck.provider(new WebViewPoolListenerFactory(webViewPoolProvider,
                BackgroundExecutorFactory.create()));
        // Five single listeners and two collections (the error listener set and the format error
        // listener), matching builder(5, 2). The web view pool listener is the only one built in
        // the constructor; the rest come from initialize.
        SetProviderBuilder errorListeners = SetProvider.builder(5, 2);
        errorListeners.add(trackingListenerProvider);
        errorListeners.add(adapterSignalListenerProvider);
        errorListeners.add(trackerErrorListenerProvider);
        errorListeners.addCollection(errorListenerSetProvider);
        errorListeners.addCollection(formatErrorListenerProvider);
        errorListeners.add(measurementErrorListenerProvider);
        errorListeners.add(webViewPoolListenerProvider);
        errorListenersProvider = errorListeners.build();
        // Receives the raw adFormat alongside the listener set. RenderingPipelineFactory also
        // takes this emitter, and errorEventEmitter() returns its value.
        errorEventEmitterProvider = DoubleCheck.provider(new ErrorEventEmitterFactory(adFormat, errorListenersProvider));
        // SnapshotAdUnitFactory, SnapshotFormatFactory and SnapshotListenerFactory each take the
        // raw requestSnapshot directly, not the snapshot request provider.
        snapshotAdUnitProvider = new SnapshotAdUnitFactory(requestSnapshot);
        // The render timer is read only by RenderMonitorFactory. The monitor in turn goes to the
        // renderer invoker and the rendering pipeline, and is handed out through a static
        // accessor.
        renderTimerProvider = DoubleCheck.provider(RenderTimerFactory.create());
        renderMonitorProvider = DoubleCheck.provider(new RenderMonitorFactory(renderingContextProvider,
                AppComponent4.clockProvider(appComponent), this.snapshotThrottleProvider,
                AppComponent4.webViewSettingsProvider(appComponent), snapshotConfigProvider, snapshotAdUnitProvider,
                renderTimerProvider, AppComponent4.settingsStoreProvider(appComponent),
                AppComponent4.sdkEnvironmentInfoProvider(appComponent)));
        // Renderer options derived from the settings. They are read by the recursive native
        // renderer and by the renderer selector.
        rendererOptionsProvider = new SettingsRendererOptionsFactory(adSettings);
        snapshotFormatProvider = new SnapshotFormatFactory(requestSnapshot);
        // Built from the raw adFormat. The recursive native renderer and the renderer selector
        // read it.
        this.formatRendererSettingsProvider = new FormatRendererSettingsFactory(adFormat);
        recursiveNativeRendererProvider = new RecursiveNativeRendererFactory(
                AppComponent4.versionInfoProvider(appComponent), rendererOptionsProvider, snapshotFormatProvider,
                this.formatRendererSettingsProvider, renderingContextProvider, snapshotAdSizeProvider);
        // Three string-keyed maps hold the renderer providers: this one, the adapter map and the
        // first-party map. RendererRegistryFactory receives all three plus the selector. Keys are
        // exact strings, so renaming a key changes which entry a lookup by the old string finds.
        MapProviderBuilder nativeRenderers = MapProvider.builder(1);
        nativeRenderers.put("RecursiveRendererNative", recursiveNativeRendererProvider);
        nativeRenderersProvider = nativeRenderers.build();
        // Wraps this component, still mid-construction, so that ThirdPartyAdapterFactory,
        // RtbNativeAdapterFactory and FirstPartyRendererFactory can receive it. Final fields
        // assigned below are set only as the body reaches them.
        componentProvider = InstanceProvider.of(this);
        thirdPartyAdapterProvider = new ThirdPartyAdapterFactory(snapshotConfigProvider, componentProvider,
                AppComponent4.storageProvider(appComponent));
        // Both adapter renderers use AdapterRendererFactory with the stage tracker and the
        // parent's callback executor. They differ in delegate, the parent's delegate renderer here
        // versus RtbRendererDelegateFactory for the other, and in the adapter factory they wrap.
        thirdPartyRendererProvider = new AdapterRendererFactory(stageTrackerProvider,
                AppComponent4.callbackExecutorProvider(appComponent),
                AppComponent4.delegateRendererProvider(appComponent), thirdPartyAdapterProvider);
        rtbRendererDelegateProvider = new RtbRendererDelegateFactory(this.mainThreadCheckerProvider,
                AppComponent4.mainHandlerProvider(appComponent));
        rtbNativeAdapterProvider = new RtbNativeAdapterFactory(snapshotConfigProvider, componentProvider,
                AppComponent4.clockProvider(appComponent));
        rtbNativeRendererProvider = new AdapterRendererFactory(stageTrackerProvider,
                AppComponent4.callbackExecutorProvider(appComponent), rtbRendererDelegateProvider,
                rtbNativeAdapterProvider);
        // builder(2) matches the two puts. The map joins the third-party and the RTB native
        // renderers under distinct string keys.
        MapProviderBuilder adapterRenderers = MapProvider.builder(2);
        adapterRenderers.put("ThirdPartyRenderer", thirdPartyRendererProvider);
        adapterRenderers.put("RtbRendererNative", rtbNativeRendererProvider);
        adapterRenderersProvider = adapterRenderers.build();
        // The image decoder and the image cache are wrapped with OnceProvider.provider, not
        // DoubleCheck.provider. The cache takes the decoder provider, and
        // FirstPartyNativeAdFactory is the cache's only consumer here.
        imageDecoderProvider = OnceProvider.provider(new ImageDecoderFactory(AppComponent4.contextProvider(appComponent)));
        imageCacheProvider = OnceProvider.provider(new ImageCacheFactory(imageDecoderProvider,
                AppComponent4.settingsStoreProvider(appComponent), BackgroundExecutorFactory.create()));
        nativeViewTrackerProvider = DoubleCheck.provider(new NativeViewTrackerFactory(
                AppComponent4.contextProvider(appComponent), AppComponent4.scheduledExecutorProvider(appComponent),
                AppComponent4.appStateProvider(appComponent), this.appConfigProvider));
        nativeAdMapperProvider = new NativeAdMapperFactory(AppComponent4.nativeAdOptionsProvider(appComponent));
        // The assembler takes a layout factory from NativeLayoutModule, the view tracker, the
        // mapper and the parent's JavaScript engine. The same assembler provider goes to the
        // native ad loader and the first-party native ad.
        nativeAdAssemblerProvider = DoubleCheck.provider(new NativeAdAssemblerFactory(NativeLayoutModule.layoutFactory(),
                snapshotConfigProvider, AppComponent4.sdkEnvironmentInfoProvider(appComponent), nativeViewTrackerProvider,
                AppComponent4.clockProvider(appComponent), AppComponent4.dataStoreProvider(appComponent),
                this.adapterRegistryProvider, nativeAdMapperProvider,
                AppComponent4.javaScriptEngineProvider(appComponent)));
        nativeVideoStateProvider = DoubleCheck.provider(NativeVideoStateFactory.create());
        // nativeAdAssemblerProvider and nativeVideoStateProvider are passed both here and to
        // FirstPartyNativeAdFactory. The loader and the first-party ad therefore receive the same
        // provider objects.
        nativeAdLoaderProvider = DoubleCheck.provider(new NativeAdLoaderFactory(snapshotRequestProvider,
                AppComponent4.storageProvider(appComponent), nativeAdAssemblerProvider, snapshotConfigProvider,
                AppComponent4.requestIdProvider(appComponent), AppComponent4.consentProvider(appComponent),
                AppComponent4.sessionProvider(appComponent), AppComponent4.flagsProvider(appComponent),
                nativeVideoStateProvider));
        firstPartyNativeAdProvider = new FirstPartyNativeAdFactory(snapshotConfigProvider, imageCacheProvider,
                AppComponent4.sdkEnvironmentInfoProvider(appComponent), AppComponent4.clockProvider(appComponent),
                AppComponent4.dataStoreProvider(appComponent), this.adapterRegistryProvider,
                BackgroundExecutorFactory.create(), snapshotRequestProvider, nativeAdLoaderProvider,
                nativeAdAssemblerProvider, AppComponent4.scheduledExecutorProvider(appComponent),
                AppComponent4.requestIdProvider(appComponent), AppComponent4.consentProvider(appComponent),
                AppComponent4.sessionProvider(appComponent), AppComponent4.flagsProvider(appComponent),
                nativeVideoStateProvider, AppComponent4.javaScriptEngineProvider(appComponent));
        // The first-party chain runs FirstPartyNativeAd into NativeAdListener, then both into
        // FirstPartyNativeLoader. The loader feeds FirstPartyRenderer, which also takes this
        // component, the image loader and the video state.
        nativeAdListenerProvider = new NativeAdListenerFactory(BackgroundExecutorFactory.create(),
                firstPartyNativeAdProvider);
        firstPartyNativeLoaderProvider = new FirstPartyNativeLoaderFactory(BackgroundExecutorFactory.create(),
                firstPartyNativeAdProvider, nativeAdListenerProvider);
        firstPartyRendererProvider = new FirstPartyRendererFactory(componentProvider, BackgroundExecutorFactory.create(),
                firstPartyNativeLoaderProvider, AppComponent4.imageLoaderProvider(appComponent),
                nativeVideoStateProvider);
        // A one-entry map, keyed "FirstPartyRenderer", that becomes the third map given to the
        // registry.
        MapProviderBuilder firstPartyRenderers = MapProvider.builder(1);
        firstPartyRenderers.put("FirstPartyRenderer", firstPartyRendererProvider);
        firstPartyRenderersProvider = firstPartyRenderers.build();
        // The selector is built from version info, the snapshot format, the format renderer
        // settings, the renderer options, the native ad options and the rendering context. It does
        // not see the renderer maps; the registry combines them.
        rendererSelectorProvider = DoubleCheck.provider(new RendererSelectorFactory(
                AppComponent4.versionInfoProvider(appComponent), snapshotFormatProvider,
                this.formatRendererSettingsProvider, rendererOptionsProvider,
                AppComponent4.nativeAdOptionsProvider(appComponent), renderingContextProvider));
        // Besides the three maps and the selector, the registry takes settingsListenerProvider
        // from initialize.
        rendererRegistryProvider = DoubleCheck.provider(new RendererRegistryFactory(nativeRenderersProvider,
                adapterRenderersProvider, firstPartyRenderersProvider, rendererSelectorProvider,
                this.settingsListenerProvider));
        // The invoker uses the registry, the rendering context and the render monitor. The
        // rendering pipeline then receives the invoker and also the registry and the monitor
        // directly.
        rendererInvokerProvider = new RendererInvokerFactory(BackgroundExecutorFactory.create(),
                AppComponent4.scheduledExecutorProvider(appComponent), rendererRegistryProvider,
                renderingContextProvider, renderMonitorProvider);
        renderingPipelineProvider = new RenderingPipelineFactory(AppComponent4.contextProvider(appComponent),
                stageTrackerProvider, renderingContextProvider, errorEventEmitterProvider, renderMonitorProvider,
                AppComponent4.sessionProvider(appComponent), rendererRegistryProvider,
                BackgroundExecutorFactory.create(), AppComponent4.scheduledExecutorProvider(appComponent),
                snapshotAdSizeProvider, this.appConfigProvider, rendererInvokerProvider);
        // The client error listener pairs the raw clientFactory with the request throttle. The
        // loss-side set built next holds only it and the adapter error listener.
        clientErrorListenerProvider = new ClientErrorListenerFactory(clientFactory, this.requestThrottleProvider);
        adapterErrorListenerProvider = DoubleCheck.provider(new AdapterErrorListenerFactory(adapterListenerHubProvider,
                BackgroundExecutorFactory.create()));
        // builder(2, 0) matches two single adds and no collections. The resulting set is the only
        // input of LoadErrorEmitterFactory, which the loader pipeline receives.
        SetProviderBuilder loadErrorListeners = SetProvider.builder(2, 0);
        loadErrorListeners.add(clientErrorListenerProvider);
        loadErrorListeners.add(adapterErrorListenerProvider);
        loadErrorListenersProvider = loadErrorListeners.build();
        loadErrorEmitterProvider = DoubleCheck.provider(new LoadErrorEmitterFactory(loadErrorListenersProvider));
        absentValueProvider = InstanceProvider.ofNullable(null);
        networkStateProvider = new NetworkStateFactory(AppComponent4.contextProvider(appComponent));
        mediaCacheProvider = new MediaCacheFactory(AppComponent4.mediaStoreProvider(appComponent));
        // The HTTP client uses ClockModule.clock() and RandomModule.random() directly rather than
        // the parent's clock provider. Its media cache provider is the same one
        // PrefetchDownloaderFactory receives.
        httpClientProvider = new HttpClientFactory(AppComponent4.contextProvider(appComponent),
                BackgroundExecutorFactory.create(), ClockModule.clock(), AppComponent4.audioManagerProvider(appComponent),
                mediaCacheProvider, AppComponent4.connectivityProvider(appComponent), RandomModule.random(),
                AppComponent4.sdkVersionProvider(appComponent));
        // The response fetcher combines network state, the HTTP client, the SDK version, the
        // context and the clock. It goes straight to AdLoaderPipelineFactory.
        adResponseFetcherProvider = new AdResponseFetcherFactory(BackgroundExecutorFactory.create(),
                networkStateProvider, httpClientProvider, AppComponent4.sdkVersionProvider(appComponent),
                AppComponent4.contextProvider(appComponent), AppComponent4.clockProvider(appComponent));
        requestUrlProvider = new RequestUrlFactory(snapshotConfigProvider);
        // The network request takes both a lightweight and a background executor, the request URL
        // built from the snapshot config, and the HTTP client.
        networkRequestProvider = new NetworkRequestFactory(LightweightExecutorFactory.create(),
                BackgroundExecutorFactory.create(), requestUrlProvider, httpClientProvider);
        networkAdSourceProvider = new NetworkAdSourceFactory(AppComponent4.contextProvider(appComponent),
                snapshotRequestProvider, networkRequestProvider, BackgroundExecutorFactory.create(),
                AppComponent4.scheduledExecutorProvider(appComponent), this.nativeAssetCacheProvider,
                this.appConfigProvider);
        // Uses ProviderMap.builder, not the MapProvider.builder of the renderer maps, with a
        // single "Network" entry. AdSourceLoaderFactory receives it.
        ProviderMapBuilder adSources = ProviderMap.builder(1);
        adSources.put("Network", networkAdSourceProvider);
        adSourcesProvider = adSources.build();
        clientLoadListenerProvider = new ClientLoadListenerFactory(clientFactory, this.requestThrottleProvider);
        adapterLoadListenerProvider = DoubleCheck.provider(new AdapterLoadListenerFactory(adapterListenerHubProvider,
                BackgroundExecutorFactory.create()));
        loadMetricsProvider = DoubleCheck.provider(new LoadMetricsFactory(AppComponent4.contextProvider(appComponent),
                snapshotRequestProvider, AppComponent4.clockProvider(appComponent),
                AppComponent4.adsConfigProvider(appComponent), AppComponent4.locationProvider(appComponent),
                AppComponent4.sdkVersionProvider(appComponent)));
        loadMetricsListenerProvider = DoubleCheck.provider(new LoadMetricsListenerFactory(configFactory,
                loadMetricsProvider));
        // The tracker load listener pairs the impression tracker and the impression store with a
        // background executor, the same trio used by the tracker error and close listeners.
        trackerLoadListenerProvider = DoubleCheck.provider(new TrackerLoadListenerFactory(
                this.impressionTrackerProvider, BackgroundExecutorFactory.create(), this.impressionStoreProvider));
        loadListenerSetProvider = new LoadListenerSetFactory(executorSetFactory, this.listenerExecutorProvider,
                BackgroundExecutorFactory.create());
        formatLoadListenerProvider = new FormatLoadListenerFactory(adFormat);
        measurementLoadListenerProvider = new MeasurementLoadListenerFactory(this.measurementSessionProvider,
                BackgroundExecutorFactory.create());
        preloadStateProvider = new PreloadStateFactory(AppComponent4.contextProvider(appComponent),
                AppComponent4.timezoneProvider(appComponent));
        preloadListenerProvider = DoubleCheck.provider(new PreloadListenerFactory(preloadStateProvider,
                BackgroundExecutorFactory.create()));
        // Six single listeners and two collections (the load listener set and the format load
        // listener), matching builder(6, 2).
        SetProviderBuilder loadListeners = SetProvider.builder(6, 2);
        loadListeners.add(clientLoadListenerProvider);
        loadListeners.add(adapterLoadListenerProvider);
        loadListeners.add(loadMetricsListenerProvider);
        loadListeners.add(trackerLoadListenerProvider);
        loadListeners.addCollection(loadListenerSetProvider);
        loadListeners.addCollection(formatLoadListenerProvider);
        loadListeners.add(measurementLoadListenerProvider);
        loadListeners.add(preloadListenerProvider);
        this.loadListenersProvider = loadListeners.build();
        // The load event emitter is left unwrapped. It is passed to both AdSourceLoaderFactory and
        // PrefetchLoaderFactory, so both loaders report through the same listener set.
        loadEventEmitterProvider = new LoadEventEmitterFactory(this.loadListenersProvider);
        adSourceLoaderProvider = new AdSourceLoaderFactory(adSourcesProvider, BackgroundExecutorFactory.create(),
                loadEventEmitterProvider);
        // The cache path runs CacheLookup, built from the context and the scheduled executor, into
        // CacheLookupTask, which adds a lightweight and a background executor. That feeds
        // CacheLoader, which also takes the stage tracker.
        cacheLookupProvider = new CacheLookupFactory(AppComponent4.contextProvider(appComponent),
                AppComponent4.scheduledExecutorProvider(appComponent));
        cacheLookupTaskProvider = new CacheLookupTaskFactory(LightweightExecutorFactory.create(),
                BackgroundExecutorFactory.create(), cacheLookupProvider);
        cacheLoaderProvider = new CacheLoaderFactory(BackgroundExecutorFactory.create(), cacheLookupTaskProvider,
                stageTrackerProvider);
        // The prefetch path runs PrefetchStore and PrefetchDownloader into PrefetchTask, then into
        // PrefetchLoader. PrefetchLoader also reports through the load event emitter.
        prefetchStoreProvider = new PrefetchStoreFactory(AppComponent4.contextProvider(appComponent),
                AppComponent4.scheduledExecutorProvider(appComponent));
        prefetchDownloaderProvider = new PrefetchDownloaderFactory(AppComponent4.contextProvider(appComponent),
                AppComponent4.displayMetricsProvider(appComponent), AppComponent4.screenStateProvider(appComponent),
                RandomModule.random(), mediaCacheProvider, BackgroundExecutorFactory.create(), ClockModule.clock());
        prefetchTaskProvider = new PrefetchTaskFactory(LightweightExecutorFactory.create(),
                BackgroundExecutorFactory.create(), prefetchStoreProvider, prefetchDownloaderProvider);
        prefetchLoaderProvider = new PrefetchLoaderFactory(loadEventEmitterProvider, prefetchTaskProvider,
                stageTrackerProvider, snapshotRequestProvider, AppComponent4.clockProvider(appComponent),
                AppComponent4.sdkVersionProvider(appComponent), this.appConfigProvider,
                AppComponent4.contextProvider(appComponent), BackgroundExecutorFactory.create());
        // Gathers the three ad sources (network, cache, prefetch) with the request params, the
        // gmsg handler registry, the rendering pipeline, the load error emitter, the response
        // fetcher and the signal request. It is the value adLoaderPipeline() returns.
        adLoaderPipelineProvider = DoubleCheck.provider(new AdLoaderPipelineFactory(requestParamsProvider,
                snapshotRequestProvider, stageTrackerProvider, gmsgHandlerRegistryProvider, renderingPipelineProvider,
                loadErrorEmitterProvider, absentValueProvider, adResponseFetcherProvider, signalRequestProvider,
                BackgroundExecutorFactory.create(), adSourceLoaderProvider, snapshotAdSizeProvider,
                cacheLoaderProvider, prefetchLoaderProvider));
        // The click, impression, open, close, metadata and other per-event listeners from here
        // down are not combined into sets in this class. Each is handed out through one of the
        // static accessors below.
        clickListenerSetProvider = new ClickListenerSetFactory(executorSetFactory, this.listenerExecutorProvider,
                BackgroundExecutorFactory.create());
        formatClickListenerProvider = new FormatClickListenerFactory(adFormat);
        clientClickListenerProvider = new ClientClickListenerFactory(clientFactory, this.requestThrottleProvider);
        this.impressionListenerSetProvider = new ImpressionListenerSetFactory(executorSetFactory,
                this.listenerExecutorProvider, BackgroundExecutorFactory.create());
        this.formatImpressionListenerProvider = new FormatImpressionListenerFactory(adFormat);
        snapshotListenerProvider = new SnapshotListenerFactory(requestSnapshot);
        clientImpressionListenerProvider = new ClientImpressionListenerFactory(clientFactory,
                this.requestThrottleProvider);
        this.adapterImpressionListenerProvider = DoubleCheck.provider(new AdapterImpressionListenerFactory(
                adapterListenerHubProvider, BackgroundExecutorFactory.create()));
        openListenerSetProvider = new OpenListenerSetFactory(executorSetFactory, this.listenerExecutorProvider,
                BackgroundExecutorFactory.create());
        formatOpenListenerProvider = new FormatOpenListenerFactory(adFormat);
        clientOpenListenerProvider = new ClientOpenListenerFactory(clientFactory, this.requestThrottleProvider);
        this.adapterOpenListenerProvider = DoubleCheck.provider(new AdapterOpenListenerFactory(
                adapterListenerHubProvider, BackgroundExecutorFactory.create()));
        closeListenerSetProvider = new CloseListenerSetFactory(executorSetFactory, this.listenerExecutorProvider,
                BackgroundExecutorFactory.create());
        formatCloseListenerProvider = new FormatCloseListenerFactory(adFormat);
        formatLeaveListenerProvider = new FormatLeaveListenerFactory(adFormat);
        formatRewardListenerProvider = new FormatRewardListenerFactory(adFormat);
        formatVideoListenerProvider = new FormatVideoListenerFactory(adFormat);
        formatAppEventListenerProvider = new FormatAppEventListenerFactory(adFormat);
        // Of the six client listeners, only the close listener is wrapped with
        // DoubleCheck.provider.
        clientCloseListenerProvider = DoubleCheck.provider(new ClientCloseListenerFactory(clientFactory,
                this.requestThrottleProvider));
        // Receives the same request cache provider as RequestCacheListenerFactory above.
        requestCacheCloseListenerProvider = DoubleCheck.provider(new RequestCacheCloseListenerFactory(
                requestCacheProvider));
        adapterCloseListenerProvider = DoubleCheck.provider(new AdapterCloseListenerFactory(adapterListenerHubProvider,
                BackgroundExecutorFactory.create()));
        trackerCloseListenerProvider = DoubleCheck.provider(new TrackerCloseListenerFactory(
                this.impressionTrackerProvider, BackgroundExecutorFactory.create(), this.impressionStoreProvider));
        metadataListenerSetProvider = new MetadataListenerSetFactory(executorSetFactory, this.listenerExecutorProvider,
                BackgroundExecutorFactory.create());
        formatMetadataListenerProvider = new FormatMetadataListenerFactory(adFormat);
        formatPaidEventListenerProvider = new FormatPaidEventListenerFactory(adFormat);
        // Receives the same web view pool provider as the pool's error listener.
        webViewPoolCloseListenerProvider = DoubleCheck.provider(new WebViewPoolCloseListenerFactory(webViewPoolProvider,
                BackgroundExecutorFactory.create()));
        failureListenerSetProvider = new FailureListenerSetFactory(executorSetFactory, this.listenerExecutorProvider,
                BackgroundExecutorFactory.create());
        formatFailureListenerProvider = new FormatFailureListenerFactory(adFormat);
        // builder(0, 2) matches two collections and no single entries. The failure emitter built
        // from it is handed out through failureEventEmitterProvider.
        SetProviderBuilder failureListeners = SetProvider.builder(0, 2);
        failureListeners.addCollection(failureListenerSetProvider);
        failureListeners.addCollection(formatFailureListenerProvider);
        failureListenersProvider = failureListeners.build();
        failureEventEmitterProvider = DoubleCheck.provider(new FailureEventEmitterFactory(failureListenersProvider));
        formatShowListenerProvider = new FormatShowListenerFactory(adFormat);
        formatSwipeListenerProvider = new FormatSwipeListenerFactory(adFormat);
        formatFullscreenListenerProvider = new FormatFullscreenListenerFactory(adFormat);
        formatVisibilityListenerProvider = new FormatVisibilityListenerFactory(adFormat);
        formatPositionListenerProvider = new FormatPositionListenerFactory(adFormat);
        // Takes the same measurement session provider as the measurement error and load listeners.
        measurementPositionListenerProvider = new MeasurementPositionListenerFactory(this.measurementSessionProvider,
                BackgroundExecutorFactory.create());
        formatCompletionListenerProvider = new FormatCompletionListenerFactory(adFormat);
        formatDisposeListenerProvider = new FormatDisposeListenerFactory(adFormat);
        // builder(0, 1) holds only the format dispose listener collection. The resulting emitter
        // is handed out through disposeEventEmitterProvider.
        SetProviderBuilder disposeListeners = SetProvider.builder(0, 1);
        disposeListeners.addCollection(formatDisposeListenerProvider);
        disposeListenersProvider = disposeListeners.build();
        disposeEventEmitterProvider = DoubleCheck.provider(new DisposeEventEmitterFactory(disposeListenersProvider));
    }

    /**
     * The static accessors add no logic and return the field's value at call time. Once the
     * constructor has finished, every field they read has been assigned.
     */
    public static Provider2 formatLeaveListenerProvider(RendererComponent component) {
        return component.formatLeaveListenerProvider;
    }

    public static Provider2 requestCacheCloseListenerProvider(RendererComponent component) {
        return component.requestCacheCloseListenerProvider;
    }

    public static Provider2 snapshotAdSizeProvider(RendererComponent component) {
        return component.snapshotAdSizeProvider;
    }

    public static Provider2 formatMetadataListenerProvider(RendererComponent component) {
        return component.formatMetadataListenerProvider;
    }

    public static Provider2 formatClickListenerProvider(RendererComponent component) {
        return component.formatClickListenerProvider;
    }

    /**
     * Returns the same provider that appConfig() reads from.
     */
    public static Provider2 appConfigProvider(RendererComponent component) {
        return component.appConfigProvider;
    }

    public static Provider2 nativeViewTrackerProvider(RendererComponent component) {
        return component.nativeViewTrackerProvider;
    }

    public static Provider2 formatPositionListenerProvider(RendererComponent component) {
        return component.formatPositionListenerProvider;
    }

    public static Provider2 formatShowListenerProvider(RendererComponent component) {
        return component.formatShowListenerProvider;
    }

    public static Provider2 formatPaidEventListenerProvider(RendererComponent component) {
        return component.formatPaidEventListenerProvider;
    }

    public static Provider2 measurementPositionListenerProvider(RendererComponent component) {
        return component.measurementPositionListenerProvider;
    }

    public static Provider2 formatOpenListenerProvider(RendererComponent component) {
        return component.formatOpenListenerProvider;
    }

    public static Provider2 impressionListenerSetProvider(RendererComponent component) {
        return component.impressionListenerSetProvider;
    }

    public static Provider2 disposeEventEmitterProvider(RendererComponent component) {
        return component.disposeEventEmitterProvider;
    }

    public static Provider2 failureEventEmitterProvider(RendererComponent component) {
        return component.failureEventEmitterProvider;
    }

    public static Provider2 snapshotConfigProvider(RendererComponent component) {
        return component.snapshotConfigProvider;
    }

    public static Provider2 formatSwipeListenerProvider(RendererComponent component) {
        return component.formatSwipeListenerProvider;
    }

    public static Provider2 eventCounterProvider(RendererComponent component) {
        return component.eventCounterProvider;
    }

    public static Provider2 snapshotRequestProvider(RendererComponent component) {
        return component.snapshotRequestProvider;
    }

    public static Provider2 trackerCloseListenerProvider(RendererComponent component) {
        return component.trackerCloseListenerProvider;
    }

    /**
     * Unlike the other accessors, this one returns the settings object itself rather than a
     * provider.
     */
    public static AdSettings2 adSettings(RendererComponent component) {
        return component.adSettings;
    }

    public static Provider2 renderMonitorProvider(RendererComponent component) {
        return component.renderMonitorProvider;
    }

    public static Provider2 formatImpressionListenerProvider(RendererComponent component) {
        return component.formatImpressionListenerProvider;
    }

    public static Provider2 nativeAdAssemblerProvider(RendererComponent component) {
        return component.nativeAdAssemblerProvider;
    }

    public static Provider2 clientOpenListenerProvider(RendererComponent component) {
        return component.clientOpenListenerProvider;
    }

    public static Provider2 clientCloseListenerProvider(RendererComponent component) {
        return component.clientCloseListenerProvider;
    }

    public static Provider2 formatFullscreenListenerProvider(RendererComponent component) {
        return component.formatFullscreenListenerProvider;
    }

    public static Provider2 openListenerSetProvider(RendererComponent component) {
        return component.openListenerSetProvider;
    }

    public static Provider2 clickListenerSetProvider(RendererComponent component) {
        return component.clickListenerSetProvider;
    }

    public static Provider2 metadataListenerSetProvider(RendererComponent component) {
        return component.metadataListenerSetProvider;
    }

    public static Provider2 formatCloseListenerProvider(RendererComponent component) {
        return component.formatCloseListenerProvider;
    }

    public static Provider2 clientClickListenerProvider(RendererComponent component) {
        return component.clientClickListenerProvider;
    }

    public static Provider2 closeListenerSetProvider(RendererComponent component) {
        return component.closeListenerSetProvider;
    }

    public static Provider2 clientImpressionListenerProvider(RendererComponent component) {
        return component.clientImpressionListenerProvider;
    }

    public static Provider2 adapterCloseListenerProvider(RendererComponent component) {
        return component.adapterCloseListenerProvider;
    }

    public static Provider2 formatVisibilityListenerProvider(RendererComponent component) {
        return component.formatVisibilityListenerProvider;
    }

    public static Provider2 formatVideoListenerProvider(RendererComponent component) {
        return component.formatVideoListenerProvider;
    }

    public static Provider2 snapshotListenerProvider(RendererComponent component) {
        return component.snapshotListenerProvider;
    }

    public static Provider2 adapterImpressionListenerProvider(RendererComponent component) {
        return component.adapterImpressionListenerProvider;
    }

    public static Provider2 formatRewardListenerProvider(RendererComponent component) {
        return component.formatRewardListenerProvider;
    }

    public static Provider2 formatAppEventListenerProvider(RendererComponent component) {
        return component.formatAppEventListenerProvider;
    }

    public static Provider2 requestSignalsProvider(RendererComponent component) {
        return component.requestSignalsProvider;
    }

    public static Provider2 adapterOpenListenerProvider(RendererComponent component) {
        return component.adapterOpenListenerProvider;
    }

    public static Provider2 formatCompletionListenerProvider(RendererComponent component) {
        return component.formatCompletionListenerProvider;
    }

    public static Provider2 settingsListenerProvider(RendererComponent component) {
        return component.settingsListenerProvider;
    }

    public static Provider2 webViewPoolCloseListenerProvider(RendererComponent component) {
        return component.webViewPoolCloseListenerProvider;
    }

    /**
     * Asks the provider for its value and casts it to AdLoaderPipeline. The provider was wrapped
     * with DoubleCheck.provider when it was built.
     */
    @Override
    public final AdLoaderPipeline adLoaderPipeline() {
        return (AdLoaderPipeline) adLoaderPipelineProvider.get();
    }

    /**
     * Built first in initialize from the parent's SDK version provider, and cast from the
     * provider's value.
     */
    @Override
    public final AppConfig appConfig() {
        return (AppConfig) appConfigProvider.get();
    }

    /**
     * Creates a new AdComponent3 on every call, passing the parent and self so the child can reach
     * this graph. The last argument is always null.
     */
    @Override
    public final AdRequestParams2 newRequestComponent(RequestInfo requestInfo, RequestBuilder requestBuilder,
                                                      AdModules modules) {
        return new AdComponent3(appComponent, self, requestInfo, requestBuilder, modules,
                null);
    }

    /** Creates the providers that the constructor builds on. */
    public final void initialize(AdOptions adOptions, AdSettings2 adSettings, ClientFactory clientFactory,
                                 TrackingModule trackingModule, ConfigFactory configFactory,
                                 ExecutorSetFactory executorSetFactory, AdFormat3 adFormat,
                                 RequestSnapshot requestSnapshot, EventBus eventBus, AdapterStatusPair adapterStatus,
                                 AdConfig4 adConfig, NativeContext nativeContext) {
        // Built first because most later factories in both methods take it. initialize is public,
        // and a second call would replace every non-final provider while the final providers keep
        // the ones they were given.
        snapshotRequestProvider = new SnapshotRequestFactory(requestSnapshot);
        this.appConfigProvider = DoubleCheck.provider(new AppConfigFactory(
                AppComponent4.sdkVersionProvider(appComponent)));
        // The request signals provider is read by the ad unit state, the snapshot ad size, the
        // measurement session and, in the constructor, the request cache and the event count
        // source.
        requestSignalsProvider = DoubleCheck.provider(new RequestSignalsFactory(snapshotRequestProvider));
        adUnitStateProvider = DoubleCheck.provider(new AdUnitStateFactory(AppComponent4.memoryInfoProvider(appComponent),
                AppComponent4.appContextProvider(appComponent), snapshotRequestProvider, requestSignalsProvider,
                EmptyListenerFactory.create()));
        // The request params provider combines version info, the context, the clock, the snapshot
        // request, an empty listener, the app config and the ad unit state. The loader pipeline
        // receives it.
        requestParamsProvider = new RequestParamsFactory(AppComponent4.versionInfoProvider(appComponent),
                AppComponent4.contextProvider(appComponent), AppComponent4.clockProvider(appComponent),
                snapshotRequestProvider, BackgroundExecutorFactory.create(), EmptyListenerFactory.create(),
                this.appConfigProvider, adUnitStateProvider);
        this.adIdProvider = new AdIdFactory(AppComponent4.contextProvider(appComponent));
        this.eventCounterProvider = DoubleCheck.provider(EventCounterFactory.create());
        this.adapterRegistryProvider = DoubleCheck.provider(new AdapterRegistryFactory(
                AppComponent4.contextProvider(appComponent), this.adIdProvider,
                AppComponent4.clockProvider(appComponent), TimeSourceFactory.create(), this.eventCounterProvider));
        // The signals and renderer task queues go into a two-entry map keyed by TaskStage. The
        // registry is built from that map and the adapter registry.
        signalsTaskQueueProvider = DoubleCheck.provider(SignalsTaskQueueFactory.create());
        rendererTaskQueueProvider = DoubleCheck.provider(RendererTaskQueueFactory.create());
        MapProviderBuilder taskQueueMap = MapProvider.builder(2);
        taskQueueMap.put(TaskStage.SIGNALS, signalsTaskQueueProvider);
        taskQueueMap.put(TaskStage.RENDERER, rendererTaskQueueProvider);
        // The assignment inside the cast stores the map in taskQueuesProvider and also yields it,
        // typed as MapProvider, for TaskQueueRegistryFactory.
        MapProvider taskQueues = (MapProvider) (taskQueuesProvider = taskQueueMap.build());
        taskQueueRegistryProvider = new TaskQueueRegistryFactory(this.adapterRegistryProvider, taskQueues);
        taskQueueListenersProvider = DoubleCheck.provider(new TaskQueueListenerFactory(
                BackgroundExecutorFactory.create(), taskQueueRegistryProvider));
        // builder(2, 0) holds the load start and finish loggers. The cast keeps the set typed for
        // LoadLoggerDispatcherFactory, and responseLoggerProvider is the dispatcher's only reader.
        SetProviderBuilder loggers = SetProvider.builder(2, 0);
        loggers.add(LoadStartLoggerFactory.create());
        loggers.add(LoadFinishLoggerFactory.create());
        SetProvider loadLoggers = (SetProvider) (loadLoggersProvider = loggers.build());
        loadLoggerDispatcherProvider = DoubleCheck.provider(new LoadLoggerDispatcherFactory(adUnitStateProvider,
                loadLoggers, AppComponent4.settingsStoreProvider(appComponent)));
        SetProviderBuilder responseParsers = SetProvider.builder(1, 0);
        responseParsers.add(ResponseParserFactory.create());
        responseParsersProvider = responseParsers.build();
        // Event timing is built on the event counter. It feeds both the response processor and the
        // impression store.
        eventTimingProvider = DoubleCheck.provider(new EventTimingFactory(this.eventCounterProvider));
        this.responseProcessorProvider = DoubleCheck.provider(new ResponseProcessorFactory(responseParsersProvider,
                eventTimingProvider));
        responseLoggerProvider = DoubleCheck.provider(new ResponseLoggerFactory(loadLoggerDispatcherProvider,
                BackgroundExecutorFactory.create(), this.responseProcessorProvider));
        this.listenerExecutorProvider = DoubleCheck.provider(new ListenerExecutorFactory(
                AppComponent4.threadPoolProvider(appComponent), AppComponent4.versionInfoProvider(appComponent)));
        signalListenerSetProvider = new SignalListenerSetFactory(executorSetFactory, this.listenerExecutorProvider,
                BackgroundExecutorFactory.create());
        this.nativeAssetCacheProvider = DoubleCheck.provider(NativeAssetCacheFactory.create());
        // The web view chain runs WebViewCreator into AdWebView, then WebViewLoader, then
        // NativeJavascriptEngine, then JavascriptEngineListener. Each typed local is passed to the
        // next factory and also stored in its Provider2 field.
        WebViewCreatorFactory webViewCreator = new WebViewCreatorFactory(AppComponent4.contextProvider(appComponent));
        webViewCreatorProvider = webViewCreator;
        AdWebViewFactory adWebView = new AdWebViewFactory(webViewCreator,
                AppComponent4.packageNameProvider(appComponent));
        adWebViewProvider = adWebView;
        WebViewLoaderFactory webViewLoader = new WebViewLoaderFactory(adWebView,
                AppComponent4.adsConfigProvider(appComponent));
        webViewLoaderProvider = webViewLoader;
        NativeJavascriptEngineFactory nativeJavascriptEngine = new NativeJavascriptEngineFactory(
                this.nativeAssetCacheProvider, webViewLoader);
        nativeJavascriptEngineProvider = nativeJavascriptEngine;
        javascriptEngineListenerProvider = DoubleCheck.provider(new JavascriptEngineListenerFactory(
                nativeJavascriptEngine, BackgroundExecutorFactory.create()));
        // Two collections (task queue listeners and the signal listener set) and two single
        // listeners (the response logger and the JavaScript engine listener), matching builder(2,
        // 2).
        SetProviderBuilder stageListeners = SetProvider.builder(2, 2);
        stageListeners.addCollection(taskQueueListenersProvider);
        stageListeners.add(responseLoggerProvider);
        stageListeners.addCollection(signalListenerSetProvider);
        stageListeners.add(javascriptEngineListenerProvider);
        SetProvider stageListenerSet = (SetProvider) (stageListenersProvider = stageListeners.build());
        stageListenerRegistryProvider = new StageListenerRegistryFactory(stageListenerSet);
        // The stage tracker is built from the stage listener registry, so its listeners are
        // exactly the four entries above.
        stageTrackerProvider = DoubleCheck.provider(new StageTrackerFactory(BackgroundExecutorFactory.create(),
                AppComponent4.scheduledExecutorProvider(appComponent), stageListenerRegistryProvider));
        appMeasurementNpaHandlerProvider = new AppMeasurementNpaHandlerFactory(
                AppComponent4.measurementConsentProvider(appComponent));
        inspectorServerDataHandlerProvider = new InspectorServerDataHandlerFactory(
                AppComponent4.appSettingsProvider(appComponent));
        // A two-entry string map of config handlers. GmsgHandlerRegistryFactory receives it
        // together with the nine-entry gmsg map.
        MapProviderBuilder configHandlers = MapProvider.builder(2);
        configHandlers.put("setAppMeasurementNPA", appMeasurementNpaHandlerProvider);
        configHandlers.put("setInspectorServerData", inspectorServerDataHandlerProvider);
        configHandlersProvider = configHandlers.build();
        // The snapshot config is read by most later factories in both methods. It has to be
        // assigned before the cookie handler and everything after it.
        snapshotConfigProvider = DoubleCheck.provider(new SnapshotConfigFactory(requestSnapshot,
                AppComponent4.contextProvider(appComponent)));
        cookieHandlerProvider = new CookieHandlerFactory(snapshotConfigProvider);
        renderInBrowserHandlerProvider = new RenderInBrowserHandlerFactory(
                AppComponent4.browserSettingsProvider(appComponent));
        contentUrlOptOutHandlerProvider = DoubleCheck.provider(new ContentUrlOptOutHandlerFactory(
                AppComponent4.adsConfigProvider(appComponent)));
        contentVerticalOptOutHandlerProvider = new ContentVerticalOptOutHandlerFactory(
                AppComponent4.adsConfigProvider(appComponent));
        measurementConsentConfigHandlerProvider = new MeasurementConsentConfigHandlerFactory(
                AppComponent4.contextProvider(appComponent));
        inspectorGestureHandlerProvider = new InspectorGestureHandlerFactory(
                AppComponent4.appSettingsProvider(appComponent));
        testModeHandlerProvider = new TestModeHandlerFactory(AppComponent4.appSettingsProvider(appComponent));
        // Wrapped with OnceProvider.provider, the only gmsg handler built that way.
        privacyPreservingConsentHandlerProvider = OnceProvider.provider(PrivacyPreservingConsentHandlerFactory.create());
        TopicsApiFactory topicsApi = new TopicsApiFactory(AppComponent4.contextProvider(appComponent));
        topicsApiProvider = topicsApi;
        topicsHandlerProvider = new TopicsHandlerFactory(topicsApi);
        // builder(9) matches the nine puts. Each key is an exact string.
        MapProviderBuilder gmsgHandlers = MapProvider.builder(9);
        gmsgHandlers.put("setCookie", cookieHandlerProvider);
        gmsgHandlers.put("setRenderInBrowser", renderInBrowserHandlerProvider);
        gmsgHandlers.put("contentUrlOptedOutSetting", contentUrlOptOutHandlerProvider);
        gmsgHandlers.put("contentVerticalOptedOutSetting", contentVerticalOptOutHandlerProvider);
        gmsgHandlers.put("setAppMeasurementConsentConfig", measurementConsentConfigHandlerProvider);
        gmsgHandlers.put("setInspectorGesture", inspectorGestureHandlerProvider);
        gmsgHandlers.put("setTestMode", testModeHandlerProvider);
        gmsgHandlers.put("setPrivacyPreservingApiConsent", privacyPreservingConsentHandlerProvider);
        gmsgHandlers.put("invokeGetTopicsApiWithRecordObservation", topicsHandlerProvider);
        MapProvider gmsgHandlerMap = (MapProvider) (gmsgHandlersProvider = gmsgHandlers.build());
        gmsgHandlerRegistryProvider = new GmsgHandlerRegistryFactory(configHandlersProvider, gmsgHandlerMap);
        rendererConfigProvider = new RendererConfigFactory(AppComponent4.idleStateProvider(appComponent),
                AppComponent4.gmsVersionProvider(appComponent), AppComponent4.requestIdProvider(appComponent),
                AppComponent4.consentProvider(appComponent));
        snapshotAdSizeProvider = DoubleCheck.provider(new SnapshotAdSizeFactory(requestSnapshot,
                requestSignalsProvider));
        // The rendering context depends on the renderer config and the snapshot ad size, so both
        // are built first.
        renderingContextProvider = DoubleCheck.provider(new RenderingContextFactory(eventBus,
                AppComponent4.settingsStoreProvider(appComponent), rendererConfigProvider, snapshotAdSizeProvider,
                AppComponent4.sessionProvider(appComponent)));
        trackingStoreProvider = DoubleCheck.provider(new TrackingStoreFactory(
                AppComponent4.contextProvider(appComponent), AppComponent4.appContextProvider(appComponent)));
        trackingListenerProvider = new TrackingListenerFactory(trackingModule, trackingStoreProvider);
        // ofNullable accepts a null adConfig. The cast yields a ValueProvider for
        // AdapterListenerHubFactory, while adConfigSignalSourceProvider later reads the same
        // object through the field.
        ValueProvider adConfigValue = (ValueProvider) (adConfigProvider = InstanceProvider.ofNullable(adConfig));
        adapterListenerHubProvider = DoubleCheck.provider(new AdapterListenerHubFactory(this.adapterRegistryProvider,
                adConfigValue));
        adapterSignalListenerProvider = DoubleCheck.provider(new AdapterSignalListenerFactory(
                adapterListenerHubProvider, BackgroundExecutorFactory.create()));
        this.impressionTrackerProvider = DoubleCheck.provider(new ImpressionTrackerFactory(adUnitStateProvider,
                AppComponent4.memoryInfoProvider(appComponent)));
        this.impressionStoreProvider = DoubleCheck.provider(new ImpressionStoreFactory(eventTimingProvider,
                AppComponent4.consentProvider(appComponent), AppComponent4.appContextProvider(appComponent)));
        trackerErrorListenerProvider = DoubleCheck.provider(new TrackerErrorListenerFactory(
                this.impressionTrackerProvider, BackgroundExecutorFactory.create(), this.impressionStoreProvider));
        errorListenerSetProvider = new ErrorListenerSetFactory(executorSetFactory, this.listenerExecutorProvider,
                BackgroundExecutorFactory.create());
        formatErrorListenerProvider = new FormatErrorListenerFactory(adFormat);
        // The measurement session is built from the app settings, the snapshot request and the
        // request signals. The error listener next is its first consumer.
        measurementSessionProvider = DoubleCheck.provider(new MeasurementSessionFactory(
                AppComponent4.appSettingsProvider(appComponent), snapshotRequestProvider, requestSignalsProvider));
        measurementErrorListenerProvider = new MeasurementErrorListenerFactory(measurementSessionProvider,
                BackgroundExecutorFactory.create());
        // The typed local goes to SignalCollectorFactory, while the field holds the same object
        // for SignalRequestFactory and DeviceSignalSourceFactory.
        DeviceSignalsFactory deviceSignals = new DeviceSignalsFactory(snapshotConfigProvider);
        this.deviceSignalsProvider = deviceSignals;
        this.signalCollectorProvider = DoubleCheck.provider(new SignalCollectorFactory(snapshotConfigProvider,
                deviceSignals));
        signalTimingProvider = DoubleCheck.provider(new SignalTimingFactory(stageTrackerProvider,
                snapshotConfigProvider));
        // The timestamp source is stored in its field and also wrapped by
        // TimestampSignalSetFactory. That set is what the constructor adds to the signal set as a
        // collection.
        TimestampSignalSourceFactory timestampSignalSource = new TimestampSignalSourceFactory(
                BackgroundExecutorFactory.create());
        timestampSignalSourceProvider = timestampSignalSource;
        timestampSignalSetProvider = new TimestampSignalSetFactory(timestampSignalSource,
                AppComponent4.scheduledExecutorProvider(appComponent));
        collectedSignalSourceProvider = new CollectedSignalSourceFactory(BackgroundExecutorFactory.create(),
                snapshotRequestProvider, this.signalCollectorProvider, AppComponent4.adsConfigProvider(appComponent));
        this.adOptionsProvider = new AdOptionsFactory(adOptions);
        // The settings listener from adSettings is stored on its own, for RendererRegistryFactory.
        // It is also wrapped in a one-element collection and joined by an empty listener in a
        // builder(1, 1) set, which three signal sources read.
        SettingsListenerFactory settingsListener = new SettingsListenerFactory(adSettings);
        settingsListenerProvider = settingsListener;
        settingsListenerSetProvider = new SettingsListenerSetFactory(settingsListener);
        SetProviderBuilder settingsListeners = SetProvider.builder(1, 1);
        settingsListeners.addCollection(settingsListenerSetProvider);
        settingsListeners.add(EmptyListenerFactory.create());
        this.settingsListenersProvider = settingsListeners.build();
        adOptionsSignalSourceProvider = new AdOptionsSignalSourceFactory(BackgroundExecutorFactory.create(),
                this.adOptionsProvider, snapshotConfigProvider, this.settingsListenersProvider);
        // The request counter feeds the request throttle. The throttle is then shared by the
        // snapshot throttle, the throttle signal source and the client listeners.
        this.requestCounterProvider = DoubleCheck.provider(new RequestCounterFactory(
                AppComponent4.settingsStoreProvider(appComponent), AppComponent4.appContextProvider(appComponent),
                snapshotRequestProvider));
        Provider2 requestThrottle = DoubleCheck.provider(new RequestThrottleFactory(
                AppComponent4.settingsStoreProvider(appComponent), this.requestCounterProvider));
        requestThrottleProvider = requestThrottle;
        this.snapshotThrottleProvider = new SnapshotThrottleFactory(requestSnapshot, requestThrottle);
        throttleSignalSourceProvider = new ThrottleSignalSourceFactory(AppComponent4.contextProvider(appComponent),
                this.snapshotThrottleProvider, AppComponent4.webViewSettingsProvider(appComponent), requestThrottle,
                trackingStoreProvider, snapshotRequestProvider, adUnitStateProvider,
                AppComponent4.cookieManagerProvider(appComponent));
        appSetIdSignalSourceProvider = new AppSetIdSignalSourceFactory(AppComponent4.appSetIdProvider(appComponent),
                snapshotRequestProvider, AppComponent4.contextProvider(appComponent),
                AppComponent4.deviceInfoProvider(appComponent));
        storedSettingsSignalSourceProvider = new StoredSettingsSignalSourceFactory(
                AppComponent4.settingsStoreProvider(appComponent), snapshotRequestProvider);
        settingsSignalSourceProvider = new SettingsSignalSourceFactory(BackgroundExecutorFactory.create(),
                AppComponent4.contextProvider(appComponent), this.settingsListenersProvider);
        deviceStateSignalSourceProvider = new DeviceStateSignalSourceFactory(BackgroundExecutorFactory.create(),
                AppComponent4.mainHandlerProvider(appComponent), AppComponent4.locationProvider(appComponent),
                AppComponent4.batteryInfoProvider(appComponent));
        this.configSignalSourceProvider = new ConfigSignalSourceFactory(snapshotConfigProvider,
                BackgroundExecutorFactory.create());
        listenerSignalSourceProvider = new ListenerSignalSourceFactory(this.settingsListenersProvider);
        SnapshotTargetingFactory snapshotTargeting = new SnapshotTargetingFactory(requestSnapshot);
        snapshotTargetingProvider = snapshotTargeting;
        targetingSignalSourceProvider = new TargetingSignalSourceFactory(snapshotTargeting);
        this.contextSignalSourceProvider = new ContextSignalSourceFactory(AppComponent4.contextProvider(appComponent),
                BackgroundExecutorFactory.create());
        deviceSignalSourceProvider = new DeviceSignalSourceFactory(this.deviceSignalsProvider,
                this.signalCollectorProvider, AppComponent4.contextProvider(appComponent));
        adConfigSignalSourceProvider = new AdConfigSignalSourceFactory(adConfigProvider);
        clockSignalSourceProvider = new ClockSignalSourceFactory(BackgroundExecutorFactory.create(),
                snapshotRequestProvider, AppComponent4.clockProvider(appComponent),
                AppComponent4.appContextProvider(appComponent));
        packageSignalSourceProvider = new PackageSignalSourceFactory(BackgroundExecutorFactory.create(),
                AppComponent4.contextProvider(appComponent));
        // The chained assignment stores the environment provider in its field and in a local for
        // the signal source built next.
        Provider2 sdkEnvironment = this.sdkEnvironmentProvider = DoubleCheck.provider(new SdkEnvironmentFactory(
                AppComponent4.sdkEnvironmentInfoProvider(appComponent), AppComponent4.contextProvider(appComponent),
                BackgroundExecutorFactory.create()));
        sdkEnvironmentSignalSourceProvider = new SdkEnvironmentSignalSourceFactory(sdkEnvironment,
                BackgroundExecutorFactory.create());
        userAgentSignalSourceProvider = new UserAgentSignalSourceFactory(BackgroundExecutorFactory.create(),
                AppComponent4.contextProvider(appComponent), AppComponent4.clockProvider(appComponent),
                AppComponent4.userAgentProvider(appComponent));
        this.networkSignalSourceProvider = new NetworkSignalSourceFactory(BackgroundExecutorFactory.create(),
                AppComponent4.contextProvider(appComponent));
        localeSignalSourceProvider = new LocaleSignalSourceFactory(BackgroundExecutorFactory.create());
        this.timezoneSignalSourceProvider = new TimezoneSignalSourceFactory(AppComponent4.timezoneProvider(appComponent),
                BackgroundExecutorFactory.create(), AppComponent4.contextProvider(appComponent));
        this.screenSignalSourceProvider = new ScreenSignalSourceFactory(BackgroundExecutorFactory.create());
        browserSignalSourceProvider = new BrowserSignalSourceFactory(AppComponent4.browserSettingsProvider(appComponent));
        deviceInfoSignalSourceProvider = new DeviceInfoSignalSourceFactory(BackgroundExecutorFactory.create(),
                AppComponent4.deviceInfoProvider(appComponent));
        this.mainThreadCheckerProvider = DoubleCheck.provider(new MainThreadCheckerFactory(
                AppComponent4.mainHandlerProvider(appComponent)));
        // Built last. It uses the main-thread checker assigned on the previous statement together
        // with the parent's telemetry, main handler and crash reporter.
        telemetrySignalSourceProvider = new TelemetrySignalSourceFactory(BackgroundExecutorFactory.create(),
                AppComponent4.scheduledExecutorProvider(appComponent), EmptyListenerFactory.create(),
                AppComponent4.telemetryProvider(appComponent), snapshotConfigProvider, snapshotRequestProvider,
                this.mainThreadCheckerProvider, AppComponent4.mainHandlerProvider(appComponent),
                AppComponent4.crashReporterProvider(appComponent));
    }

    /**
     * Like newRequestComponent, it creates a new child component on every call, here a
     * NativeAdComponent, with this component as parent and a null last argument.
     */
    @Override
    public final NativeAdRequestParams newNativeRequestComponent(RequestInfo requestInfo, RequestBuilder requestBuilder,
                                                                 NativeAdModules modules) {
        return new NativeAdComponent(appComponent, self, requestInfo, requestBuilder, modules, null);
    }

    /**
     * Returns the value of the same emitter provider that RenderingPipelineFactory received in the
     * constructor.
     */
    @Override
    public final ErrorEventEmitter errorEventEmitter() {
        return (ErrorEventEmitter) errorEventEmitterProvider.get();
    }
}
