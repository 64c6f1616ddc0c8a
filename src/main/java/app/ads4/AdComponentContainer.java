/*
 * Builds and holds the object graph for one ad request: each field is a Provider2 whose factory is
 * handed the providers it depends on, so wiring happens once here and values are produced later
 * through get(). Construction runs in two passes: initializeProviders fills the mutable fields
 * (request config, tracking, pipeline, actions, most signal sources), then the constructor fills
 * the final fields that depend on them (signal collection, server request, renderers, listener
 * sets, emitters and the ad loader). Signal sources feed a collector, the collector feeds the
 * request task and server response loader, renderers are looked up by name for the load task, and
 * all of it meets in the scoped adLoader. Static getters and the interface overrides expose chosen
 * providers and values, including to the subcomponent made by createSubcomponent.
 */
package app.ads4;

/**
 * Per-request component that wires together the providers used to collect signals,
 * load and render one ad request, and dispatch its events.
 */
public final class AdComponentContainer extends AdComponent {
    /**
     * Fields from here through extrasSignalSource are not final because they are assigned in
     * initializeProviders, an ordinary method, and Java allows final instance fields to be
     * assigned only in a constructor or initializer. They hold null until that method runs, and
     * each factory built afterwards is handed whatever provider object the field holds at that
     * moment, so using one before its assignment would pass null.
     */
    public Provider2 requestConfig;
    public Provider2 requestTracker;
    public Provider2 filteredTracker;
    public Provider2 signalStateListeners;
    public Provider2 adapterConfig;
    public Provider2 signalState;
    public Provider2 stageTrackerListeners;
    public Provider2 actionMap;
    public Provider2 topicsClient;
    public Provider2 topicsApiInvoker;
    public Provider2 trackerFilterSet;
    public Provider2 adSize;
    public Provider2 actionHandler;
    public Provider2 adapterInfo;
    public Provider2 appConfig;
    public Provider2 signalsStageListener;
    public Provider2 settingsActionMap;
    public Provider2 appMeasurementNpaSetter;
    public Provider2 inspectorServerDataSetter;
    public Provider2 requestId;
    public Provider2 cacheListeners;
    public Provider2 cacheWriter;
    public Provider2 cacheUpdater;
    public Provider2 pipelineTracker;
    public Provider2 pipeline;
    public Provider2 pipelineListenerSet;
    public Provider2 pipelineListeners;
    public Provider2 adFormat;
    public Provider2 stageTracker;
    public Provider2 privacyApiConsentSetter;
    public Provider2 inspectorGestureSetter;
    public Provider2 testModeSetter;
    public Provider2 rendererStageListener;
    public Provider2 renderInBrowserSetter;
    public Provider2 requestContext;
    public Provider2 cookieSetter;
    public Provider2 stageListenerMap;
    public Provider2 measurementConsentSetter;
    public Provider2 contentUrlOptOutSetter;
    public Provider2 contentVerticalOptOutSetter;
    public Provider2 optionsSignalSource;
    public Provider2 deviceSignalSource;
    public Provider2 parcelSignalSource;
    public Provider2 configurationSignalSource;
    public Provider2 clockSignalSource;
    public Provider2 memorySignalSource;
    public Provider2 flagStore;
    public Provider2 flagSignalSource;
    public Provider2 batterySignalSource;
    public Provider2 localeSignalSource;
    public Provider2 buildSignalSource;
    public Provider2 audioSignalSource;
    public Provider2 platformSignalSource;
    public Provider2 browserSignalSource;
    public Provider2 requestParams;
    public Provider2 adUnitId;
    public Provider2 cacheStore;
    public Provider2 requestOptions;
    public Provider2 contextSignalSource;
    public Provider2 paramsSetSignalSource;
    public Provider2 responseCache;
    public Provider2 settingsSignalSource;
    public Provider2 requestSignalSource;
    public Provider2 appSetIdSignalSource;
    public Provider2 cacheDirectory;
    public Provider2 telephonySignalSource;
    public Provider2 requestParamsSet;
    public Provider2 paramsSignalSource;
    public Provider2 adRequestInfo;
    public Provider2 signalTransformerChain;
    public Provider2 impressionRecorder;
    public Provider2 eventLoggerListeners;
    public Provider2 clickListeners;
    public Provider2 signalTransformerSet;
    public Provider2 loadTrackerListeners;
    public Provider2 configurationInstance;
    public Provider2 loadTracker;
    public Provider2 requestIdHolder;
    public Provider2 eventStoreListeners;
    public Provider2 eventStore;
    public Provider2 eventTimer;
    public Provider2 screenInfo;
    public Provider2 pipelineLoggerListeners;
    public Provider2 requestListener;
    public Provider2 adRequestBuilder;
    public Provider2 adRequest;
    public Provider2 trackerListener;
    public Provider2 requestParcelHolder;
    public Provider2 impressionRecorderListeners;
    public Provider2 requestParcel;
    public Provider2 eventLogger;
    public Provider2 cachedSignalSource;
    public Provider2 pipelineContext;
    public Provider2 signalCache;
    public Provider2 deviceInfoSignalSource;
    public Provider2 viewConfig;
    public Provider2 screenSignalSource;
    public Provider2 networkSignalSource;
    public Provider2 extrasInstance;
    public Provider2 extrasSignalSource;
    /**
     * Assigned by a field initializer, which Java runs before the constructor body, so it already
     * refers to this container when createSubcomponent passes it on.
     */
    public final AdComponentContainer self = this;
    /**
     * Kept as a field because initializeProviders reads it directly for every AppComponent4
     * accessor instead of taking it as a parameter; the constructor therefore sets it before
     * calling that method.
     */
    public final AppComponent4 appComponent;
    /**
     * Kept so requestConfig() can derive the request config from it on every call, independently
     * of the requestConfig provider field.
     */
    public final RequestModule requestModule;
    /**
     * Kept so listenerRegistry() can delegate to it and getListenerModule can return it.
     */
    public final ListenerModule listenerModule;
    /**
     * Final fields from here on are assigned in the constructor after initializeProviders, because
     * their factories take providers such as requestId, adFormat, requestConfig and requestContext
     * that exist only once that method has run.
     */
    public final Provider2 requestIdSignalSource;
    public final Provider2 adIdSignalSource;
    public final Provider2 preferencesSignalSource;
    public final Provider2 packageSignalSource;
    public final Provider2 formatSignalSource;
    public final Provider2 hardwareSignalSource;
    public final Provider2 locationSignalSource;
    public final Provider2 appInfoSignalSource;
    public final Provider2 timeSignalSource;
    public final Provider2 sdkSignalSource;
    public final Provider2 topicsSignalSource;
    /**
     * Set of every signal source listed in the constructor; the signal collector is its only
     * consumer in this class.
     */
    public final Provider2 signalSourceSet;
    public final Provider2 signalCollector;
    public final Provider2 requestCache;
    public final Provider2 requestCacheListener;
    public final Provider2 requestCacheListenerSet;
    public final Provider2 requestCacheEmitter;
    public final Provider2 requestTask;
    public final Provider2 serverRequest;
    public final Provider2 serverResponseLoader;
    public final Provider2 serverResponseListeners;
    public final Provider2 adEventListenerSet;
    public final Provider2 adEventEmitter;
    public final Provider2 requestStartTime;
    public final Provider2 responseParser;
    public final Provider2 adResponseHandler;
    /**
     * Provider that yields this container itself; it is given to the primary, secondary and RTB
     * adapter resolvers and to the first-party renderer.
     */
    public final Provider2 component;
    public final Provider2 primaryAdapterResolver;
    public final Provider2 primaryAdapterRenderer;
    public final Provider2 secondaryAdapterResolver;
    public final Provider2 secondaryAdapterRenderer;
    public final Provider2 thirdPartyRenderer;
    public final Provider2 rtbAdapterResolver;
    public final Provider2 rtbRenderOptions;
    public final Provider2 rtbRewardedRenderer;
    public final Provider2 webViewPool;
    public final Provider2 webViewErrorReporter;
    public final Provider2 webViewLoader;
    public final Provider2 firstPartyRenderer;
    public final Provider2 recursionDepth;
    public final Provider2 recursionListeners;
    public final Provider2 recursiveRenderer;
    /**
     * Name-to-renderer map with four entries; the registry wraps it, and the selector and load
     * task see renderers only through that registry.
     */
    public final Provider2 rendererMap;
    public final Provider2 rendererRegistry;
    public final Provider2 rendererSelector;
    public final Provider2 adLoadTask;
    public final Provider2 adLoadListeners;
    public final Provider2 trackerLoadListeners;
    public final Provider2 loadListenerSet;
    public final Provider2 loadEmitter;
    /**
     * Wraps null through ofNullable; its only consumer is AdLoaderFactory.
     */
    public final Provider2 absentInstance;
    public final Provider2 contextSignalFetcher;
    public final Provider2 storageLookup;
    public final Provider2 identifierFetcher;
    public final Provider2 signalBundle;
    public final Provider2 contextSignals;
    public final Provider2 networkSignals;
    public final Provider2 networkAdSource;
    public final Provider2 adSourceMap;
    public final Provider2 adImpressionListeners;
    public final Provider2 trackerImpressionListeners;
    public final Provider2 impressionPing;
    public final Provider2 impressionPingListeners;
    public final Provider2 eventStoreImpressionListeners;
    public final Provider2 impressionLoggerListeners;
    public final Provider2 impressionListeners;
    public final Provider2 recorderImpressionListeners;
    public final Provider2 volumeMonitor;
    public final Provider2 volumeMonitorListeners;
    public final Provider2 impressionListenerSet;
    public final Provider2 impressionEmitter;
    public final Provider2 adSourceSelector;
    public final Provider2 preloadSignals;
    public final Provider2 preloadTask;
    public final Provider2 preloadPipeline;
    public final Provider2 displaySignals;
    public final Provider2 accessibilitySignals;
    public final Provider2 servingTask;
    public final Provider2 servingPipeline;
    /**
     * Scoped top of the graph; adLoader() casts and returns its value.
     */
    public final Provider2 adLoader;
    public final Provider2 openLoggerListeners;
    public final Provider2 openListeners;
    public final Provider2 adOpenListeners;
    public final Provider2 closeLoggerListeners;
    public final Provider2 closeListeners;
    public final Provider2 adMetadataStore;
    public final Provider2 adMetadataListener;
    public final Provider2 requestExtras;
    public final Provider2 adCloseListeners;
    public final Provider2 trackerLoadedListeners;
    public final Provider2 loadedLoggerListeners;
    public final Provider2 loadedListeners;
    public final Provider2 failureListeners;
    public final Provider2 adFailureListeners;
    public final Provider2 trackerFailureListeners;
    public final Provider2 failureLoggerListeners;
    public final Provider2 rewardListeners;
    public final Provider2 videoListeners;
    public final Provider2 appEventListeners;
    public final Provider2 metadataListeners;
    public final Provider2 adEventListener;
    public final Provider2 requestCacheReader;
    public final Provider2 trackerVideoListeners;
    public final Provider2 eventStoreVideoListeners;
    public final Provider2 leaveAppLoggerListeners;
    public final Provider2 leaveAppListeners;
    public final Provider2 videoStartListeners;
    public final Provider2 serverResponseLoaderListeners;
    public final Provider2 videoCompleteLoggerListeners;
    public final Provider2 videoCompleteListeners;
    public final Provider2 videoCompleteListenerSet;
    public final Provider2 videoCompleteEmitter;
    public final Provider2 pauseListeners;
    public final Provider2 resumeListeners;
    public final Provider2 muteListeners;
    public final Provider2 showListeners;
    public final Provider2 showListenerSet;
    public final Provider2 showEmitter;
    public final Provider2 dismissListeners;
    public final Provider2 expandListeners;

    /**
     * Wires the graph in a fixed order: first the fields initializeProviders reads, then that
     * method, then each final field in dependency order. Every factory receives provider objects
     * rather than values, so order decides only which objects exist yet: moving an assignment
     * below a factory that reads it would hand that factory null.
     */
    public AdComponentContainer(AppComponent4 appComponent, AdListenerModule adListenerModule, SignalStateModule signalStateModule, ImpressionPingModule impressionPingModule, EventLoggerModule eventLoggerModule, ListenerModule listenerModule, RequestModule requestModule, AdapterConfigModule adapterConfigModule, AdOptions adOptions, AdConfiguration adConfiguration, AdExtras adExtras, ComponentOptions componentOptions) {
        // Must precede initializeProviders, which reads this field for every AppComponent4
        // accessor call; set later, those calls would receive null.
        this.appComponent = appComponent;
        this.requestModule = requestModule;
        this.listenerModule = listenerModule;
        // Fills the mutable fields; everything below reads them, so this call has to stay ahead of
        // the first final-field assignment.
        initializeProviders(adListenerModule, signalStateModule, impressionPingModule, eventLoggerModule, listenerModule, requestModule, adapterConfigModule, null, adConfiguration, adExtras);
        // The signal sources from here to topicsSignalSource exist only as final fields; they read
        // requestId, adFormat, requestConfig, requestParams and requestContext, all set by
        // initializeProviders.
        requestIdSignalSource = new RequestIdSignalSourceFactory(requestId, adFormat);
        // Besides requestConfig and requestParams, this source draws its identifier provider
        // straight from the app component.
        adIdSignalSource = new AdIdSignalSourceFactory(DefaultLogger.create(), AppComponent4.adIdProvider(appComponent), requestConfig, requestParams);
        preferencesSignalSource = new PreferencesSignalSourceFactory(DefaultLogger.create(), AppComponent4.preferencesProvider(appComponent));
        packageSignalSource = new PackageSignalSourceFactory(DefaultLogger.create(), AppComponent4.backgroundExecutorProvider(appComponent), requestParams, requestContext, requestConfig, AppComponent4.packageInfoProvider(appComponent));
        formatSignalSource = new FormatSignalSourceFactory(DefaultLogger.create(), requestConfig);
        // The hardware source combines the app context, device info and background executor, all
        // from AppComponent4, with no per-request input.
        hardwareSignalSource = new HardwareSignalSourceFactory(AppComponent4.contextProvider(appComponent), AppComponent4.deviceInfoProvider(appComponent), AppComponent4.backgroundExecutorProvider(appComponent), DefaultLogger.create());
        locationSignalSource = new LocationSignalSourceFactory(DefaultLogger.create(), requestConfig, AppComponent4.locationProvider(appComponent));
        appInfoSignalSource = new AppInfoSignalSourceFactory(AppComponent4.contextProvider(appComponent));
        timeSignalSource = new TimeSignalSourceFactory(AppComponent4.contextProvider(appComponent), DefaultLogger.create(), requestConfig, AppComponent4.clockProvider(appComponent));
        sdkSignalSource = new SdkSignalSourceFactory(DefaultLogger.create());
        // Receives topicsClient, the same TopicsClientFactory object that also backs the
        // topicsApiInvoker action, so the topics signal and the topics action share one client
        // provider.
        topicsSignalSource = new TopicsSignalSourceFactory(AppComponent4.scheduledExecutorProvider(appComponent), AppComponent4.contextProvider(appComponent), DefaultLogger.create(), AppComponent4.backgroundExecutorProvider(appComponent), topicsClient, requestConfig);

        // All signal sources collected for the request.
        SetProviderBuilder signalSources = SetProvider.builder(37, 1);
        // The builder was sized 37, 1 and exactly matches the calls that follow: 37 addProvider
        // calls and one addCollectionProvider call, for cachedSignalSource. Every SetProvider
        // builder in this class keeps its two arguments equal to those two counts, so adding or
        // removing a source here means updating the numbers too.
        signalSources.addCollectionProvider(cachedSignalSource);
        signalSources.addProvider(requestSignalSource);
        signalSources.addProvider(appSetIdSignalSource);
        signalSources.addProvider(settingsSignalSource);
        signalSources.addProvider(paramsSignalSource);
        signalSources.addProvider(telephonySignalSource);
        signalSources.addProvider(contextSignalSource);
        signalSources.addProvider(paramsSetSignalSource);
        signalSources.addProvider(optionsSignalSource);
        signalSources.addProvider(deviceSignalSource);
        signalSources.addProvider(parcelSignalSource);
        signalSources.addProvider(configurationSignalSource);
        signalSources.addProvider(clockSignalSource);
        signalSources.addProvider(memorySignalSource);
        signalSources.addProvider(flagSignalSource);
        signalSources.addProvider(batterySignalSource);
        // Two of the sources, this one and the connection signal below, come straight from
        // AppComponent4 rather than from fields of this container; they are added the same way as
        // the others.
        signalSources.addProvider(AppComponent4.appSetIdSignalProvider(appComponent));
        signalSources.addProvider(localeSignalSource);
        signalSources.addProvider(AppComponent4.connectionSignalProvider(appComponent));
        signalSources.addProvider(buildSignalSource);
        signalSources.addProvider(audioSignalSource);
        signalSources.addProvider(platformSignalSource);
        signalSources.addProvider(browserSignalSource);
        signalSources.addProvider(deviceInfoSignalSource);
        signalSources.addProvider(screenSignalSource);
        signalSources.addProvider(networkSignalSource);
        signalSources.addProvider(extrasSignalSource);
        // The eleven sources from here down are the final fields assigned at the top of the
        // constructor, so this block must run after them.
        signalSources.addProvider(requestIdSignalSource);
        signalSources.addProvider(adIdSignalSource);
        signalSources.addProvider(preferencesSignalSource);
        signalSources.addProvider(packageSignalSource);
        signalSources.addProvider(formatSignalSource);
        signalSources.addProvider(hardwareSignalSource);
        signalSources.addProvider(locationSignalSource);
        signalSources.addProvider(appInfoSignalSource);
        signalSources.addProvider(timeSignalSource);
        signalSources.addProvider(sdkSignalSource);
        signalSources.addProvider(topicsSignalSource);
        // Stored as signalSourceSet and passed only to the collector built next.
        signalSourceSet = signalSources.build();
        signalCollector = new SignalCollectorFactory(AppComponent4.contextProvider(appComponent), DefaultLogger.create(), signalSourceSet, appConfig, AppComponent4.signalConfigProvider(appComponent));
        // requestCache is wrapped in ScopedProviders.scoped and shared: requestCacheListener wraps
        // it for the emitter path, and requestCacheReader, built later and returned by
        // getRequestCacheReader, wraps the same provider object.
        requestCache = ScopedProviders.scoped(new RequestCacheFactory(AppComponent4.sdkSettingsProvider(appComponent), AppComponent4.cacheConfigProvider(appComponent), requestConfig, adFormat));
        requestCacheListener = ScopedProviders.scoped(new RequestCacheListenerFactory(requestCache));
        // builder(0, 1): the set holds one collection provider, requestCacheListener, and no
        // single providers.
        SetProviderBuilder requestCacheListeners = SetProvider.builder(0, 1);
        requestCacheListeners.addCollectionProvider(requestCacheListener);
        requestCacheListenerSet = requestCacheListeners.build();
        requestCacheEmitter = ScopedProviders.scoped(new RequestCacheEmitterFactory(requestCacheListenerSet));
        // The request task joins the pipeline, clock, request parcel and its holder, screen info,
        // a retry policy, pipeline context, scheduled executor, request id, signal collector,
        // request config and request-cache emitter. The same provider object is later passed to
        // serverRequest and to the ad loader, so both reach one task factory.
        requestTask = new RequestTaskFactory(pipeline, AppComponent4.clockProvider(appComponent), requestParcel, screenInfo, RetryPolicyFactory.create(), requestParcelHolder, pipelineContext, AppComponent4.scheduledExecutorProvider(appComponent), requestId, signalCollector, requestConfig, requestCacheEmitter);
        serverRequest = new ServerRequestFactory(AppComponent4.contextProvider(appComponent), requestTask, responseCache, cacheStore, AppComponent4.scheduledExecutorProvider(appComponent));
        // The server response loader is scoped and shared: serverResponseListeners joins the ad
        // event set below, and serverResponseLoaderListeners, built near the end, is exposed
        // through its getter.
        serverResponseLoader = ScopedProviders.scoped(new ServerResponseLoaderFactory(serverRequest, AppComponent4.scheduledExecutorProvider(appComponent)));
        serverResponseListeners = ScopedProviders.scoped(new ServerResponseListenersFactory(serverResponseLoader, DefaultLogger.create()));
        // builder(5, 2): five addProvider calls and two addCollectionProvider calls, for
        // eventLoggerListeners and clickListeners, follow.
        SetProviderBuilder adEventListeners = SetProvider.builder(5, 2);
        adEventListeners.addProvider(signalStateListeners);
        adEventListeners.addProvider(loadTrackerListeners);
        adEventListeners.addProvider(eventStoreListeners);
        adEventListeners.addCollectionProvider(eventLoggerListeners);
        adEventListeners.addCollectionProvider(clickListeners);
        adEventListeners.addProvider(impressionRecorderListeners);
        adEventListeners.addProvider(serverResponseListeners);
        adEventListenerSet = adEventListeners.build();
        // Combines the listener module with the set above; adEventEmitter() returns its value.
        adEventEmitter = ScopedProviders.scoped(new AdEventEmitterFactory(listenerModule, adEventListenerSet));
        // Read from requestModule and shared by the response handler and the recursive renderer.
        requestStartTime = new RequestStartTimeFactory(requestModule);
        responseParser = ScopedProviders.scoped(ResponseParserFactory.create());
        // The response handler is scoped; the renderer selector and the load task both receive
        // this one provider, and getAdResponseHandler exposes it.
        adResponseHandler = ScopedProviders.scoped(new AdResponseHandlerFactory(adapterConfig, AppComponent4.clockProvider(appComponent), requestListener, AppComponent4.sessionStoreProvider(appComponent), requestContext, requestStartTime, responseParser, AppComponent4.sdkSettingsProvider(appComponent), AppComponent4.flagsProvider(appComponent)));
        // Wraps this container while construction is still under way; final fields assigned below
        // stay unset until the constructor finishes. It must be assigned before the resolvers and
        // renderers that take it.
        component = InstanceProviders.of(this);
        // The primary and secondary paths use the same AdapterRendererFactory class and differ
        // only in which AppComponent4 adapter provider and which resolver they receive.
        primaryAdapterResolver = new PrimaryAdapterResolverFactory(requestContext, AppComponent4.mediationAdapterProvider(appComponent), component);
        primaryAdapterRenderer = new AdapterRendererFactory(pipeline, AppComponent4.adapterLoaderProvider(appComponent), AppComponent4.primaryAdapterProvider(appComponent), primaryAdapterResolver);
        secondaryAdapterResolver = new SecondaryAdapterResolverFactory(requestContext, AppComponent4.mediationAdapterProvider(appComponent), component);
        secondaryAdapterRenderer = new AdapterRendererFactory(pipeline, AppComponent4.adapterLoaderProvider(appComponent), AppComponent4.secondaryAdapterProvider(appComponent), secondaryAdapterResolver);
        // Combines both adapter renderers with the request config; registered under
        // ThirdPartyRenderer in the renderer map.
        thirdPartyRenderer = new ThirdPartyRendererFactory(primaryAdapterRenderer, secondaryAdapterRenderer, requestConfig);
        rtbAdapterResolver = new RtbAdapterResolverFactory(requestContext, component);
        rtbRenderOptions = new RtbRenderOptionsFactory(viewConfig, AppComponent4.viewConfigSourceProvider(appComponent));
        // The rewarded RTB renderer takes its own resolver and render options, which combine the
        // scoped viewConfig with the app component's view config source.
        rtbRewardedRenderer = new RtbRewardedRendererFactory(pipeline, AppComponent4.adapterLoaderProvider(appComponent), rtbAdapterResolver, rtbRenderOptions);
        // The web view pool is scoped; webViewLoader takes it and getWebViewPool exposes the same
        // provider.
        webViewPool = ScopedProviders.scoped(new WebViewPoolFactory(AppComponent4.contextProvider(appComponent), AppComponent4.backgroundExecutorProvider(appComponent), AppComponent4.threadPoolProvider(appComponent), appConfig));
        webViewErrorReporter = new WebViewErrorReporterFactory(AppComponent4.errorReporterProvider(appComponent));
        WebViewSettingsFactory webViewSettingsFactory = WebViewSettingsFactories.instance();
        // webViewLoader needs the settings factory, pool, pipeline tracker and error reporter to
        // exist first; in this class only firstPartyRenderer consumes it.
        webViewLoader = ScopedProviders.scoped(new WebViewLoaderFactory(webViewSettingsFactory, requestContext, AppComponent4.flagsProvider(appComponent), webViewPool, AppComponent4.clockProvider(appComponent), AppComponent4.connectivityProvider(appComponent), pipelineTracker, webViewErrorReporter, AppComponent4.webViewProvider(appComponent)));
        firstPartyRenderer = new FirstPartyRendererFactory(requestContext, AppComponent4.clockProvider(appComponent), requestConfig, AppComponent4.mediationAdapterProvider(appComponent), component, webViewLoader, ContentParserFactory.create(), AppComponent4.webViewProvider(appComponent));
        recursionDepth = new RecursionDepthFactory(requestModule);
        recursionListeners = new RecursionListenersFactory(listenerModule);
        // Takes recursionDepth and recursionListeners, read from the request and listener modules,
        // plus the request start time, adapter config and ad size.
        recursiveRenderer = new RecursiveRendererFactory(AppComponent4.packageInfoProvider(appComponent), recursionDepth, recursionListeners, requestStartTime, adapterConfig, adSize);

        // Renderers looked up by name.
        MapProviderBuilder renderers = MapProvider.builder(4);
        // Keys are the lookup names, and four put calls match MapProvider.builder(4); a renderer
        // added here needs the count raised.
        renderers.put("ThirdPartyRenderer", thirdPartyRenderer);
        renderers.put("RtbRendererRewarded", rtbRewardedRenderer);
        renderers.put("FirstPartyRenderer", firstPartyRenderer);
        renderers.put("RecursiveRenderer", recursiveRenderer);
        rendererMap = renderers.build();
        rendererRegistry = ScopedProviders.scoped(new RendererRegistryFactory(rendererMap));
        // The selector reads the registry, adapter config and response handler; the load task then
        // receives both the registry and this selector.
        rendererSelector = new RendererSelectorFactory(DefaultLogger.create(), AppComponent4.backgroundExecutorProvider(appComponent), rendererRegistry, adapterConfig, adResponseHandler);
        adLoadTask = new AdLoadTaskFactory(AppComponent4.contextProvider(appComponent), pipeline, adapterConfig, adEventEmitter, adResponseHandler, AppComponent4.adLoaderConfigProvider(appComponent), rendererRegistry, DefaultLogger.create(), AppComponent4.backgroundExecutorProvider(appComponent), adSize, appConfig, rendererSelector);
        adLoadListeners = new AdLoadListenersFactory(adListenerModule, adRequest);
        trackerLoadListeners = ScopedProviders.scoped(new TrackerLoadListenersFactory(loadTracker, DefaultLogger.create()));
        // builder(2, 0): the app-facing load listeners and the load tracker's listeners, both
        // single providers.
        SetProviderBuilder loadListeners = SetProvider.builder(2, 0);
        loadListeners.addProvider(adLoadListeners);
        loadListeners.addProvider(trackerLoadListeners);
        loadListenerSet = loadListeners.build();
        loadEmitter = ScopedProviders.scoped(new LoadEmitterFactory(loadListenerSet));
        // Wrapped with ofNullable rather than of, since the value is null.
        absentInstance = InstanceProviders.ofNullable(null);
        contextSignalFetcher = new ContextSignalFetcherFactory(AppComponent4.contextProvider(appComponent));
        storageLookup = new StorageLookupFactory(AppComponent4.storageProvider(appComponent));
        // Kept as a concretely typed local so the same object can be stored in identifierFetcher
        // and passed to SignalBundleFactory; networkSignals later receives identifierFetcher, so
        // the bundle and the network signals share this one provider.
        IdentifierFetcherFactory identifierFetcherFactory = new IdentifierFetcherFactory(AppComponent4.contextProvider(appComponent), DefaultLogger.create(), AdvertisingIdClients.instance(), AppComponent4.packageManagerProvider(appComponent), storageLookup, AppComponent4.userAgentProvider(appComponent), AppSetIdClients.instance(), AppComponent4.appInfoProvider(appComponent));
        identifierFetcher = identifierFetcherFactory;
        signalBundle = new SignalBundleFactory(DefaultLogger.create(), contextSignalFetcher, identifierFetcherFactory, AppComponent4.appInfoProvider(appComponent), AppComponent4.contextProvider(appComponent), AppComponent4.clockProvider(appComponent));
        contextSignals = new ContextSignalsFactory(requestContext);
        networkSignals = new NetworkSignalsFactory(MainExecutorFactory.create(), DefaultLogger.create(), contextSignals, identifierFetcher);
        networkAdSource = new NetworkAdSourceFactory(AppComponent4.contextProvider(appComponent), requestConfig, networkSignals, DefaultLogger.create(), AppComponent4.backgroundExecutorProvider(appComponent), responseCache, appConfig);
        // Uses ProviderMapProvider rather than MapProvider; its single Network entry matches
        // builder(1), and adSourceSelector receives the built map.
        ProviderMapProviderBuilder adSources = ProviderMapProvider.builder(1);
        adSources.put("Network", networkAdSource);
        adSourceMap = adSources.build();
        adImpressionListeners = new AdImpressionListenersFactory(adListenerModule, adRequest);
        // Like the other Tracker listener factories, wraps the shared loadTracker provider.
        trackerImpressionListeners = ScopedProviders.scoped(new TrackerImpressionListenersFactory(loadTracker, DefaultLogger.create()));
        impressionPing = ScopedProviders.scoped(new ImpressionPingFactory(AppComponent4.contextProvider(appComponent), requestConfig, AppComponent4.clockProvider(appComponent), AppComponent4.scheduledExecutorProvider(appComponent), AppComponent4.telephonyProvider(appComponent), AppComponent4.appInfoProvider(appComponent)));
        // The impression ping is scoped and then combined with impressionPingModule to form its
        // listeners.
        impressionPingListeners = ScopedProviders.scoped(new ImpressionPingListenersFactory(impressionPingModule, impressionPing));
        eventStoreImpressionListeners = ScopedProviders.scoped(new EventStoreImpressionListenersFactory(eventStore, DefaultLogger.create(), eventTimer));
        impressionLoggerListeners = new ImpressionLoggerListenersFactory(eventLoggerModule, eventLogger, DefaultLogger.create());
        impressionListeners = new ImpressionListenersFactory(listenerModule);
        recorderImpressionListeners = new RecorderImpressionListenersFactory(impressionRecorder, DefaultLogger.create());
        volumeMonitor = new VolumeMonitorFactory(AppComponent4.contextProvider(appComponent), AppComponent4.audioManagerProvider(appComponent));
        volumeMonitorListeners = ScopedProviders.scoped(new VolumeMonitorListenersFactory(volumeMonitor, DefaultLogger.create()));
        // builder(6, 2): six addProvider calls and two addCollectionProvider calls
        // (impressionLoggerListeners and impressionListeners); the eight entries cover the app
        // listeners, load tracker, impression ping, event store, event logger, listener module,
        // recorder and volume monitor.
        SetProviderBuilder impressionListenerBuilder = SetProvider.builder(6, 2);
        impressionListenerBuilder.addProvider(adImpressionListeners);
        impressionListenerBuilder.addProvider(trackerImpressionListeners);
        impressionListenerBuilder.addProvider(impressionPingListeners);
        impressionListenerBuilder.addProvider(eventStoreImpressionListeners);
        impressionListenerBuilder.addCollectionProvider(impressionLoggerListeners);
        impressionListenerBuilder.addCollectionProvider(impressionListeners);
        impressionListenerBuilder.addProvider(recorderImpressionListeners);
        impressionListenerBuilder.addProvider(volumeMonitorListeners);
        impressionListenerSet = impressionListenerBuilder.build();
        // Not wrapped in ScopedProviders.scoped; both adSourceSelector and servingPipeline receive
        // this provider.
        impressionEmitter = new ImpressionEmitterFactory(impressionListenerSet);
        adSourceSelector = new AdSourceSelectorFactory(adSourceMap, DefaultLogger.create(), impressionEmitter);
        preloadSignals = new PreloadSignalsFactory(AppComponent4.contextProvider(appComponent), AppComponent4.backgroundExecutorProvider(appComponent));
        // The preload path is a chain: preloadSignals feeds preloadTask, which preloadPipeline
        // combines with the shared pipeline.
        preloadTask = new PreloadTaskFactory(MainExecutorFactory.create(), DefaultLogger.create(), preloadSignals);
        preloadPipeline = new PreloadPipelineFactory(DefaultLogger.create(), preloadTask, pipeline);
        displaySignals = new DisplaySignalsFactory(AppComponent4.contextProvider(appComponent), AppComponent4.backgroundExecutorProvider(appComponent));
        // Shares storageLookup with the identifier fetcher and uses the same AdvertisingIdClients
        // and AppSetIdClients instances it does.
        accessibilitySignals = new AccessibilitySignalsFactory(AppComponent4.contextProvider(appComponent), AppComponent4.displayProvider(appComponent), AppComponent4.accessibilityProvider(appComponent), AppSetIdClients.instance(), storageLookup, DefaultLogger.create(), AdvertisingIdClients.instance());
        servingTask = new ServingTaskFactory(MainExecutorFactory.create(), DefaultLogger.create(), displaySignals, accessibilitySignals);
        // The serving pipeline takes the impression emitter, so impressions raised there reach the
        // same eight-entry listener set as the ad source selector.
        servingPipeline = new ServingPipelineFactory(impressionEmitter, servingTask, pipeline, requestConfig, AppComponent4.clockProvider(appComponent), AppComponent4.appInfoProvider(appComponent), appConfig, AppComponent4.contextProvider(appComponent), DefaultLogger.create());
        // Must come after every provider it takes: request info, request config, pipeline, action
        // handler, load task, load emitter, the null absentInstance, signal bundle, request task,
        // source selector, ad size and both the preload and serving pipelines.
        adLoader = ScopedProviders.scoped(new AdLoaderFactory(adRequestInfo, requestConfig, pipeline, actionHandler, adLoadTask, loadEmitter, absentInstance, signalBundle, requestTask, DefaultLogger.create(), adSourceSelector, adSize, preloadPipeline, servingPipeline));
        openLoggerListeners = new OpenLoggerListenersFactory(eventLoggerModule, eventLogger, DefaultLogger.create());
        openListeners = new OpenListenersFactory(listenerModule);
        adOpenListeners = new AdOpenListenersFactory(adListenerModule, adRequest);
        closeLoggerListeners = new CloseLoggerListenersFactory(eventLoggerModule, eventLogger, DefaultLogger.create());
        closeListeners = new CloseListenersFactory(listenerModule);
        // The metadata store is scoped; adMetadataListener wraps it and is exposed through
        // getAdMetadataListener.
        adMetadataStore = ScopedProviders.scoped(AdMetadataStoreFactory.create());
        adMetadataListener = new AdMetadataListenerFactory(adMetadataStore);
        requestExtras = new RequestExtrasFactory(requestModule);
        adCloseListeners = new AdCloseListenersFactory(adListenerModule, adRequest);
        trackerLoadedListeners = ScopedProviders.scoped(new TrackerLoadedListenersFactory(loadTracker, DefaultLogger.create()));
        loadedLoggerListeners = new LoadedLoggerListenersFactory(eventLoggerModule, eventLogger, DefaultLogger.create());
        loadedListeners = new LoadedListenersFactory(listenerModule);
        failureListeners = new FailureListenersFactory(listenerModule);
        adFailureListeners = new AdFailureListenersFactory(adListenerModule, adRequest);
        trackerFailureListeners = ScopedProviders.scoped(new TrackerFailureListenersFactory(loadTracker, DefaultLogger.create()));
        failureLoggerListeners = new FailureLoggerListenersFactory(eventLoggerModule, eventLogger, DefaultLogger.create());
        rewardListeners = new RewardListenersFactory(listenerModule);
        videoListeners = new VideoListenersFactory(listenerModule);
        appEventListeners = new AppEventListenersFactory(listenerModule);
        metadataListeners = new MetadataListenersFactory(listenerModule);
        // The only AdListenerModule factory here wrapped in ScopedProviders.scoped; the load,
        // impression, open, close and failure listener factories built from the same module and
        // adRequest are not.
        adEventListener = ScopedProviders.scoped(new AdEventListenerFactory(adListenerModule, adRequest));
        requestCacheReader = ScopedProviders.scoped(new RequestCacheReaderFactory(requestCache));
        trackerVideoListeners = ScopedProviders.scoped(new TrackerVideoListenersFactory(loadTracker, DefaultLogger.create()));
        eventStoreVideoListeners = ScopedProviders.scoped(new EventStoreVideoListenersFactory(eventStore, DefaultLogger.create(), eventTimer));
        leaveAppLoggerListeners = new LeaveAppLoggerListenersFactory(eventLoggerModule, eventLogger, DefaultLogger.create());
        leaveAppListeners = new LeaveAppListenersFactory(listenerModule);
        videoStartListeners = new VideoStartListenersFactory(listenerModule);
        // Wraps the same scoped serverResponseLoader as serverResponseListeners in the ad event
        // set.
        serverResponseLoaderListeners = ScopedProviders.scoped(new ServerResponseLoaderListenersFactory(serverResponseLoader, DefaultLogger.create()));
        videoCompleteLoggerListeners = new VideoCompleteLoggerListenersFactory(eventLoggerModule, eventLogger, DefaultLogger.create());
        videoCompleteListeners = new VideoCompleteListenersFactory(listenerModule);
        // builder(0, 2): two collection providers, the logger and listener-module video-complete
        // listeners, and no single providers.
        SetProviderBuilder videoCompleteListenerBuilder = SetProvider.builder(0, 2);
        videoCompleteListenerBuilder.addCollectionProvider(videoCompleteLoggerListeners);
        videoCompleteListenerBuilder.addCollectionProvider(videoCompleteListeners);
        videoCompleteListenerSet = videoCompleteListenerBuilder.build();
        // Scoped emitter over the set above, exposed through getVideoCompleteEmitter.
        videoCompleteEmitter = ScopedProviders.scoped(new VideoCompleteEmitterFactory(videoCompleteListenerSet));
        pauseListeners = new PauseListenersFactory(listenerModule);
        resumeListeners = new ResumeListenersFactory(listenerModule);
        muteListeners = new MuteListenersFactory(listenerModule);
        showListeners = new ShowListenersFactory(listenerModule);
        // builder(0, 1): one collection provider, showListeners.
        SetProviderBuilder showListenerBuilder = SetProvider.builder(0, 1);
        showListenerBuilder.addCollectionProvider(showListeners);
        showListenerSet = showListenerBuilder.build();
        showEmitter = ScopedProviders.scoped(new ShowEmitterFactory(showListenerSet));
        dismissListeners = new DismissListenersFactory(listenerModule);
        expandListeners = new ExpandListenersFactory(listenerModule);
    }

    /**
     * Static accessors return the provider field itself, not its value, so a caller calls get()
     * when it needs the object.
     */
    public static Provider2 getLoadedListeners(AdComponentContainer component) {
        return component.loadedListeners;
    }

    public static Provider2 getVideoStartListeners(AdComponentContainer component) {
        return component.videoStartListeners;
    }

    public static Provider2 getAdMetadataListener(AdComponentContainer component) {
        return component.adMetadataListener;
    }

    public static Provider2 getOpenListeners(AdComponentContainer component) {
        return component.openListeners;
    }

    public static Provider2 getRewardListeners(AdComponentContainer component) {
        return component.rewardListeners;
    }

    public static Provider2 getAdCloseListeners(AdComponentContainer component) {
        return component.adCloseListeners;
    }

    public static Provider2 getAdFailureListeners(AdComponentContainer component) {
        return component.adFailureListeners;
    }

    public static Provider2 getAdOpenListeners(AdComponentContainer component) {
        return component.adOpenListeners;
    }

    public static Provider2 getMuteListeners(AdComponentContainer component) {
        return component.muteListeners;
    }

    public static Provider2 getWebViewPool(AdComponentContainer component) {
        return component.webViewPool;
    }

    public static Provider2 getAdEventListener(AdComponentContainer component) {
        return component.adEventListener;
    }

    /**
     * Returns the scoped provider object, the same one passed to the signal collector, web view
     * pool, load task, ad sources and serving pipeline.
     */
    public static Provider2 getAppConfig(AdComponentContainer component) {
        return component.appConfig;
    }

    public static Provider2 getTrackerLoadedListeners(AdComponentContainer component) {
        return component.trackerLoadedListeners;
    }

    public static Provider2 getResponseParser(AdComponentContainer component) {
        return component.responseParser;
    }

    public static Provider2 getAdResponseHandler(AdComponentContainer component) {
        return component.adResponseHandler;
    }

    public static Provider2 getAdSize(AdComponentContainer component) {
        return component.adSize;
    }

    public static Provider2 getAdUnitId(AdComponentContainer component) {
        return component.adUnitId;
    }

    public static Provider2 getRequestExtras(AdComponentContainer component) {
        return component.requestExtras;
    }

    /**
     * The same scoped provider that pipelineTracker, requestIdHolder, the request task and
     * requestIdSignalSource receive.
     */
    public static Provider2 getRequestId(AdComponentContainer component) {
        return component.requestId;
    }

    public static Provider2 getTrackerFailureListeners(AdComponentContainer component) {
        return component.trackerFailureListeners;
    }

    public static Provider2 getResumeListeners(AdComponentContainer component) {
        return component.resumeListeners;
    }

    public static Provider2 getRequestParams(AdComponentContainer component) {
        return component.requestParams;
    }

    /**
     * Returns the RequestConfigFactory stored by initializeProviders, whereas requestConfig()
     * obtains its result through RequestConfigFactory.provideRequestConfig.
     */
    public static Provider2 getRequestConfig(AdComponentContainer component) {
        return component.requestConfig;
    }

    public static Provider2 getEventStoreVideoListeners(AdComponentContainer component) {
        return component.eventStoreVideoListeners;
    }

    public static Provider2 getLoadedLoggerListeners(AdComponentContainer component) {
        return component.loadedLoggerListeners;
    }

    public static Provider2 getLeaveAppLoggerListeners(AdComponentContainer component) {
        return component.leaveAppLoggerListeners;
    }

    public static Provider2 getFailureLoggerListeners(AdComponentContainer component) {
        return component.failureLoggerListeners;
    }

    public static Provider2 getTrackerVideoListeners(AdComponentContainer component) {
        return component.trackerVideoListeners;
    }

    public static Provider2 getShowEmitter(AdComponentContainer component) {
        return component.showEmitter;
    }

    /**
     * Returns the module itself rather than a provider.
     */
    public static ListenerModule getListenerModule(AdComponentContainer component) {
        return component.listenerModule;
    }

    /**
     * Builds a new ImpressionReporter on each call from the current value of the
     * impressionRecorder provider and the shared background executor. The cast assumes that
     * provider yields an ImpressionRecorder; any other type would throw ClassCastException.
     */
    public static ImpressionReporter createImpressionReporter(AdComponentContainer component) {
        ImpressionRecorder recorder = (ImpressionRecorder) component.impressionRecorder.get();
        TaskExecutor executor = SharedExecutors.BACKGROUND;
        Checks.notNull(executor);
        return new ImpressionReporter(recorder, executor);
    }

    public static Provider2 getRequestContext(AdComponentContainer component) {
        return component.requestContext;
    }

    public static Provider2 getOpenLoggerListeners(AdComponentContainer component) {
        return component.openLoggerListeners;
    }

    public static Provider2 getVideoCompleteEmitter(AdComponentContainer component) {
        return component.videoCompleteEmitter;
    }

    public static Provider2 getCloseLoggerListeners(AdComponentContainer component) {
        return component.closeLoggerListeners;
    }

    public static Provider2 getExpandListeners(AdComponentContainer component) {
        return component.expandListeners;
    }

    public static Provider2 getAppEventListeners(AdComponentContainer component) {
        return component.appEventListeners;
    }

    public static Provider2 getServerResponseLoaderListeners(AdComponentContainer component) {
        return component.serverResponseLoaderListeners;
    }

    public static Provider2 getDismissListeners(AdComponentContainer component) {
        return component.dismissListeners;
    }

    public static Provider2 getFailureListeners(AdComponentContainer component) {
        return component.failureListeners;
    }

    public static Provider2 getCloseListeners(AdComponentContainer component) {
        return component.closeListeners;
    }

    public static Provider2 getPauseListeners(AdComponentContainer component) {
        return component.pauseListeners;
    }

    /**
     * Wraps the same requestCache provider as requestCacheListener.
     */
    public static Provider2 getRequestCacheReader(AdComponentContainer component) {
        return component.requestCacheReader;
    }

    public static Provider2 getLeaveAppListeners(AdComponentContainer component) {
        return component.leaveAppListeners;
    }

    public static Provider2 getVideoListeners(AdComponentContainer component) {
        return component.videoListeners;
    }

    public static Provider2 getMetadataListeners(AdComponentContainer component) {
        return component.metadataListeners;
    }

    /**
     * adFormat is derived from the request config and also feeds requestTracker, adSize,
     * requestIdSignalSource, impressionRecorder and requestCache.
     */
    public static Provider2 getAdFormat(AdComponentContainer component) {
        return component.adFormat;
    }

    /**
     * Entry point to the whole graph: the value comes from the scoped adLoader provider, whose
     * factory pulls in the load task, pipelines and source selector.
     */
    @Override
    public final AdLoader adLoader() {
        return (AdLoader) adLoader.get();
    }

    /**
     * Does not read the requestConfig field; it asks RequestConfigFactory.provideRequestConfig for
     * a value from requestModule on every call.
     */
    @Override
    public final RequestConfig requestConfig() {
        return RequestConfigFactory.provideRequestConfig(requestModule);
    }

    /**
     * Fills every non-final field in dependency order, from the request config to
     * extrasSignalSource. It reads appComponent from the field, so that field must be set first,
     * and it must finish before the constructor assigns its final fields. A second call would
     * replace these fields with new wrappers while the final fields keep the ones built from the
     * first call.
     */
    public final void initializeProviders(AdListenerModule adListenerModule, SignalStateModule signalStateModule, ImpressionPingModule impressionPingModule, EventLoggerModule eventLoggerModule, ListenerModule listenerModule, RequestModule requestModule, AdapterConfigModule adapterConfigModule, AdOptions adOptions, AdConfiguration adConfiguration, AdExtras adExtras) {
        // The local keeps the concrete type; the next several factories receive it, while the
        // field holds the same object as a Provider2.
        RequestConfigFactory requestConfigFactory = new RequestConfigFactory(requestModule);
        requestConfig = requestConfigFactory;
        requestParams = new RequestParamsFactory(requestConfigFactory);
        appConfig = ScopedProviders.scoped(new AppConfigFactory(AppComponent4.appInfoProvider(appComponent)));
        adFormat = ScopedProviders.scoped(new AdFormatFactory(requestConfigFactory));
        requestTracker = ScopedProviders.scoped(new RequestTrackerFactory(AppComponent4.trackerStoreProvider(appComponent), AppComponent4.timeSourceProvider(appComponent), requestConfigFactory, adFormat, requestParams));
        adRequestInfo = new AdRequestInfoFactory(AppComponent4.packageInfoProvider(appComponent), AppComponent4.contextProvider(appComponent), AppComponent4.clockProvider(appComponent), requestConfigFactory, DefaultLogger.create(), requestParams, appConfig, requestTracker);
        screenInfo = new ScreenInfoFactory(AppComponent4.contextProvider(appComponent));
        adUnitId = new AdUnitIdFactory(requestConfigFactory);
        // Scoped and reused by pipelineTracker, requestIdHolder and, in the constructor, the
        // request task and requestIdSignalSource.
        requestId = ScopedProviders.scoped(RequestIdFactory.create());
        pipelineTracker = ScopedProviders.scoped(new PipelineTrackerFactory(AppComponent4.contextProvider(appComponent), screenInfo, AppComponent4.clockProvider(appComponent), adUnitId, requestId));
        signalsStageListener = ScopedProviders.scoped(SignalsStageListenerFactory.create());
        rendererStageListener = ScopedProviders.scoped(RendererStageListenerFactory.create());

        // Stage listeners keyed by pipeline stage.
        MapProviderBuilder stageListeners = MapProvider.builder(2);
        // Keys are PipelineStage values, and two entries match MapProvider.builder(2). The cast
        // below narrows the built Provider2 to the MapProvider given to StageTrackerFactory and
        // would throw ClassCastException if build returned another type.
        stageListeners.put(PipelineStage.SIGNALS, signalsStageListener);
        stageListeners.put(PipelineStage.RENDERER, rendererStageListener);
        stageListenerMap = stageListeners.build();
        MapProvider stageListenerMapProvider = (MapProvider) stageListenerMap;
        stageTracker = new StageTrackerFactory(pipelineTracker, stageListenerMapProvider);
        stageTrackerListeners = ScopedProviders.scoped(new StageTrackerListenersFactory(DefaultLogger.create(), stageTracker));
        // builder(2, 0): the request and response log filters feed filteredTracker, which sits
        // between requestTracker and trackerListener.
        SetProviderBuilder trackerFilters = SetProvider.builder(2, 0);
        trackerFilters.addProvider(RequestLogFilterFactory.create());
        trackerFilters.addProvider(ResponseLogFilterFactory.create());
        trackerFilterSet = trackerFilters.build();
        SetProvider trackerFilterSetProvider = (SetProvider) trackerFilterSet;
        filteredTracker = ScopedProviders.scoped(new FilteredTrackerFactory(requestTracker, trackerFilterSetProvider, AppComponent4.sdkSettingsProvider(appComponent)));
        // builder(1, 0): a single transformer forms the set the transformer chain runs over.
        SetProviderBuilder signalTransformers = SetProvider.builder(1, 0);
        signalTransformers.addProvider(SignalTransformerFactory.create());
        signalTransformerSet = signalTransformers.build();
        // Wraps requestId and is shared by signalTransformerChain and eventTimer.
        requestIdHolder = ScopedProviders.scoped(new RequestIdHolderFactory(requestId));
        signalTransformerChain = ScopedProviders.scoped(new SignalTransformerChainFactory(signalTransformerSet, requestIdHolder));
        trackerListener = ScopedProviders.scoped(new TrackerListenerFactory(filteredTracker, DefaultLogger.create(), signalTransformerChain));
        eventLogger = ScopedProviders.scoped(new EventLoggerFactory(AppComponent4.appOpenStoreProvider(appComponent), AppComponent4.packageInfoProvider(appComponent)));
        pipelineLoggerListeners = new PipelineLoggerListenersFactory(eventLoggerModule, eventLogger, DefaultLogger.create());
        responseCache = ScopedProviders.scoped(ResponseCacheFactory.create());
        // Cache chain: directory, then store over the directory and ad request store, then writer,
        // then updater over the response cache and writer, then cacheListeners. Each step takes
        // the concrete local from the step before, so the steps cannot be reordered.
        CacheDirectoryFactory cacheDirectoryFactory = new CacheDirectoryFactory(AppComponent4.contextProvider(appComponent));
        cacheDirectory = cacheDirectoryFactory;
        CacheStoreFactory cacheStoreFactory = new CacheStoreFactory(cacheDirectoryFactory, AppComponent4.adRequestStoreProvider(appComponent));
        cacheStore = cacheStoreFactory;
        CacheWriterFactory cacheWriterFactory = new CacheWriterFactory(cacheStoreFactory, AppComponent4.scheduledExecutorProvider(appComponent));
        cacheWriter = cacheWriterFactory;
        CacheUpdaterFactory cacheUpdaterFactory = new CacheUpdaterFactory(responseCache, cacheWriterFactory);
        cacheUpdater = cacheUpdaterFactory;
        cacheListeners = ScopedProviders.scoped(new CacheListenersFactory(cacheUpdaterFactory, DefaultLogger.create()));
        // builder(2, 2): trackerListener and cacheListeners go in as single providers,
        // stageTrackerListeners and pipelineLoggerListeners as collection providers.
        SetProviderBuilder pipelineListenerBuilder = SetProvider.builder(2, 2);
        pipelineListenerBuilder.addCollectionProvider(stageTrackerListeners);
        pipelineListenerBuilder.addProvider(trackerListener);
        pipelineListenerBuilder.addCollectionProvider(pipelineLoggerListeners);
        pipelineListenerBuilder.addProvider(cacheListeners);
        pipelineListenerSet = pipelineListenerBuilder.build();
        SetProvider pipelineListenerSetProvider = (SetProvider) pipelineListenerSet;
        pipelineListeners = new PipelineListenersFactory(pipelineListenerSetProvider);
        // Scoped and built after pipelineListeners, which it takes; pipelineContext, the request
        // task, the adapter renderers, load task, preload and serving pipelines and the ad loader
        // all receive this one provider object.
        pipeline = ScopedProviders.scoped(new PipelineFactory(DefaultLogger.create(), AppComponent4.backgroundExecutorProvider(appComponent), pipelineListeners));
        appMeasurementNpaSetter = new AppMeasurementNpaSetterFactory(AppComponent4.measurementProvider(appComponent));
        inspectorServerDataSetter = new InspectorServerDataSetterFactory(AppComponent4.preferencesProvider(appComponent));

        // Setting actions keyed by action name.
        MapProviderBuilder settingsActions = MapProvider.builder(2);
        // Two settings actions match builder(2); this map reaches ActionHandlerFactory without the
        // MapProvider cast applied to the request actions.
        settingsActions.put("setAppMeasurementNPA", appMeasurementNpaSetter);
        settingsActions.put("setInspectorServerData", inspectorServerDataSetter);
        settingsActionMap = settingsActions.build();
        // Must be assigned before cookieSetter and the many later factories that take it,
        // including requestParcel, pipelineContext and several signal sources.
        requestContext = ScopedProviders.scoped(new RequestContextFactory(requestModule, AppComponent4.contextProvider(appComponent)));
        cookieSetter = new CookieSetterFactory(requestContext);
        renderInBrowserSetter = new RenderInBrowserSetterFactory(AppComponent4.browserProvider(appComponent));
        contentUrlOptOutSetter = ScopedProviders.scoped(new ContentUrlOptOutSetterFactory(AppComponent4.scheduledExecutorProvider(appComponent)));
        contentVerticalOptOutSetter = new ContentVerticalOptOutSetterFactory(AppComponent4.scheduledExecutorProvider(appComponent));
        measurementConsentSetter = new MeasurementConsentSetterFactory(AppComponent4.contextProvider(appComponent));
        inspectorGestureSetter = new InspectorGestureSetterFactory(AppComponent4.preferencesProvider(appComponent));
        testModeSetter = new TestModeSetterFactory(AppComponent4.preferencesProvider(appComponent));
        // The only provider in this class wrapped with SingleCheckProvider.of instead of
        // ScopedProviders.scoped.
        privacyApiConsentSetter = SingleCheckProvider.of(PrivacyApiConsentSetterFactory.create());
        // The local object is stored in topicsClient and given to the invoker, so the action and
        // the topics signal source share it.
        TopicsClientFactory topicsClientFactory = new TopicsClientFactory(AppComponent4.contextProvider(appComponent));
        topicsClient = topicsClientFactory;
        topicsApiInvoker = new TopicsApiInvokerFactory(topicsClientFactory);

        // Request actions keyed by action name.
        MapProviderBuilder actions = MapProvider.builder(9);
        // Nine actions match builder(9); each key is the name under which its setter is stored,
        // and actionHandler receives this map together with settingsActionMap.
        actions.put("setCookie", cookieSetter);
        actions.put("setRenderInBrowser", renderInBrowserSetter);
        actions.put("contentUrlOptedOutSetting", contentUrlOptOutSetter);
        actions.put("contentVerticalOptedOutSetting", contentVerticalOptOutSetter);
        actions.put("setAppMeasurementConsentConfig", measurementConsentSetter);
        actions.put("setInspectorGesture", inspectorGestureSetter);
        actions.put("setTestMode", testModeSetter);
        actions.put("setPrivacyPreservingApiConsent", privacyApiConsentSetter);
        actions.put("invokeGetTopicsApiWithRecordObservation", topicsApiInvoker);
        actionMap = actions.build();
        MapProvider actionMapProvider = (MapProvider) actionMap;
        actionHandler = new ActionHandlerFactory(settingsActionMap, actionMapProvider);
        adapterInfo = new AdapterInfoFactory(AppComponent4.gmsVersionProvider(appComponent), AppComponent4.clientVersionProvider(appComponent), AppComponent4.signalConfigProvider(appComponent), AppComponent4.deviceIdProvider(appComponent));
        // adSize must precede adapterConfig, which takes it along with the adapter info built just
        // before.
        adSize = ScopedProviders.scoped(new AdSizeFactory(requestModule, adFormat));
        adapterConfig = ScopedProviders.scoped(new AdapterConfigFactory(adapterConfigModule, AppComponent4.sdkSettingsProvider(appComponent), adapterInfo, adSize, AppComponent4.adLoaderConfigProvider(appComponent)));
        signalState = ScopedProviders.scoped(new SignalStateFactory(AppComponent4.contextProvider(appComponent), AppComponent4.timeSourceProvider(appComponent)));
        signalStateListeners = new SignalStateListenersFactory(signalStateModule, signalState);
        // adConfiguration goes through ofNullable, the same wrapper used for adExtras; the result
        // feeds loadTracker and configurationSignalSource.
        configurationInstance = InstanceProviders.ofNullable(adConfiguration);
        InstanceProvider configurationInstanceProvider = (InstanceProvider) configurationInstance;
        // Scoped over pipelineTracker and the configuration; it backs loadTrackerListeners and
        // every Tracker listener factory in the constructor.
        loadTracker = ScopedProviders.scoped(new LoadTrackerFactory(pipelineTracker, configurationInstanceProvider));
        loadTrackerListeners = ScopedProviders.scoped(new LoadTrackerListenersFactory(loadTracker, DefaultLogger.create()));
        // eventStore and eventTimer are scoped and used together by the event store listeners here
        // and the impression and video variants in the constructor.
        eventStore = ScopedProviders.scoped(new EventStoreFactory(requestTracker, AppComponent4.trackerStoreProvider(appComponent)));
        eventTimer = ScopedProviders.scoped(new EventTimerFactory(requestIdHolder, AppComponent4.deviceIdProvider(appComponent), AppComponent4.timeSourceProvider(appComponent)));
        eventStoreListeners = ScopedProviders.scoped(new EventStoreListenersFactory(eventStore, DefaultLogger.create(), eventTimer));
        eventLoggerListeners = new EventLoggerListenersFactory(eventLoggerModule, eventLogger, DefaultLogger.create());
        clickListeners = new ClickListenersFactory(listenerModule);
        // Scoped; impressionRecorderListeners, recorderImpressionListeners and
        // createImpressionReporter all read this one provider.
        impressionRecorder = ScopedProviders.scoped(new ImpressionRecorderFactory(AppComponent4.preferencesProvider(appComponent), requestConfig, adFormat));
        impressionRecorderListeners = new ImpressionRecorderListenersFactory(impressionRecorder, DefaultLogger.create());
        RequestParcelFactory requestParcelFactory = new RequestParcelFactory(requestContext);
        requestParcel = requestParcelFactory;
        // The parcel factory is shared between the requestParcel field and this scoped holder;
        // parcelSignalSource and the request task take both.
        requestParcelHolder = ScopedProviders.scoped(new RequestParcelHolderFactory(requestContext, requestParcelFactory));
        pipelineContext = ScopedProviders.scoped(new PipelineContextFactory(pipeline, requestContext));
        // The local feeds cachedSignalSource, the one source added with addCollectionProvider in
        // the signal set.
        SignalCacheFactory signalCacheFactory = new SignalCacheFactory(DefaultLogger.create());
        signalCache = signalCacheFactory;
        cachedSignalSource = new CachedSignalSourceFactory(signalCacheFactory, AppComponent4.backgroundExecutorProvider(appComponent));
        adRequestBuilder = ScopedProviders.scoped(new AdRequestBuilderFactory(AppComponent4.sdkSettingsProvider(appComponent), AppComponent4.timeSourceProvider(appComponent), requestConfig));
        // adRequest wraps adRequestBuilder and is scoped; requestListener, requestSignalSource and
        // every AdListenerModule factory in the constructor take it.
        adRequest = ScopedProviders.scoped(new AdRequestFactory(AppComponent4.sdkSettingsProvider(appComponent), adRequestBuilder));
        requestListener = new RequestListenerFactory(requestModule, adRequest);
        requestSignalSource = new RequestSignalSourceFactory(AppComponent4.contextProvider(appComponent), requestListener, AppComponent4.sessionStoreProvider(appComponent), adRequest, signalState, requestConfig, requestTracker, AppComponent4.cacheConfigProvider(appComponent));
        appSetIdSignalSource = new AppSetIdSignalSourceFactory(AppComponent4.appSetIdSignalProvider(appComponent), requestConfig, AppComponent4.contextProvider(appComponent), AppComponent4.deviceInfoProvider(appComponent));
        settingsSignalSource = new SettingsSignalSourceFactory(AppComponent4.sdkSettingsProvider(appComponent), requestConfig);
        // builder(1, 0): requestParams is the only entry, and the set is shared by
        // paramsSignalSource and paramsSetSignalSource.
        SetProviderBuilder requestParamsBuilder = SetProvider.builder(1, 0);
        requestParamsBuilder.addProvider(requestParams);
        requestParamsSet = requestParamsBuilder.build();
        paramsSignalSource = new ParamsSignalSourceFactory(DefaultLogger.create(), AppComponent4.contextProvider(appComponent), requestParamsSet);
        telephonySignalSource = new TelephonySignalSourceFactory(DefaultLogger.create(), AppComponent4.viewConfigSourceProvider(appComponent), AppComponent4.telephonyProvider(appComponent), AppComponent4.simProvider(appComponent));
        contextSignalSource = new ContextSignalSourceFactory(requestContext, DefaultLogger.create());
        paramsSetSignalSource = new ParamsSetSignalSourceFactory(requestParamsSet);
        RequestOptionsFactory requestOptionsFactory = new RequestOptionsFactory(requestModule);
        requestOptions = requestOptionsFactory;
        optionsSignalSource = new OptionsSignalSourceFactory(requestOptionsFactory);
        deviceSignalSource = new DeviceSignalSourceFactory(AppComponent4.contextProvider(appComponent), DefaultLogger.create());
        parcelSignalSource = new ParcelSignalSourceFactory(requestParcel, requestParcelHolder, AppComponent4.contextProvider(appComponent));
        configurationSignalSource = new ConfigurationSignalSourceFactory(configurationInstance);
        clockSignalSource = new ClockSignalSourceFactory(DefaultLogger.create(), requestConfig, AppComponent4.clockProvider(appComponent), AppComponent4.timeSourceProvider(appComponent));
        memorySignalSource = new MemorySignalSourceFactory(DefaultLogger.create(), AppComponent4.contextProvider(appComponent));
        flagStore = ScopedProviders.scoped(new FlagStoreFactory(AppComponent4.flagsProvider(appComponent), AppComponent4.contextProvider(appComponent), DefaultLogger.create()));
        flagSignalSource = new FlagSignalSourceFactory(flagStore, DefaultLogger.create());
        batterySignalSource = new BatterySignalSourceFactory(DefaultLogger.create(), AppComponent4.contextProvider(appComponent), AppComponent4.clockProvider(appComponent), AppComponent4.batteryProvider(appComponent));
        localeSignalSource = new LocaleSignalSourceFactory(DefaultLogger.create(), AppComponent4.contextProvider(appComponent));
        buildSignalSource = new BuildSignalSourceFactory(DefaultLogger.create());
        audioSignalSource = new AudioSignalSourceFactory(AppComponent4.audioManagerProvider(appComponent), DefaultLogger.create(), AppComponent4.contextProvider(appComponent));
        platformSignalSource = new PlatformSignalSourceFactory(DefaultLogger.create());
        browserSignalSource = new BrowserSignalSourceFactory(AppComponent4.browserProvider(appComponent));
        deviceInfoSignalSource = new DeviceInfoSignalSourceFactory(DefaultLogger.create(), AppComponent4.deviceInfoProvider(appComponent));
        viewConfig = ScopedProviders.scoped(new ViewConfigFactory(AppComponent4.viewConfigSourceProvider(appComponent)));
        // viewConfig must be assigned first; this source and the RTB render options both take it.
        screenSignalSource = new ScreenSignalSourceFactory(DefaultLogger.create(), AppComponent4.backgroundExecutorProvider(appComponent), requestParams, AppComponent4.screenProvider(appComponent), requestContext, requestConfig, viewConfig, AppComponent4.viewConfigSourceProvider(appComponent), AppComponent4.windowManagerProvider(appComponent));
        networkSignalSource = new NetworkSignalSourceFactory(DefaultLogger.create(), AppComponent4.contextProvider(appComponent));
        // Wrapped like adConfiguration; the cast narrows it to the InstanceProvider that
        // ExtrasSignalSourceFactory receives.
        extrasInstance = InstanceProviders.ofNullable(adExtras);
        InstanceProvider extrasInstanceProvider = (InstanceProvider) extrasInstance;
        extrasSignalSource = new ExtrasSignalSourceFactory(extrasInstanceProvider);
    }

    /**
     * Delegates to the listener module kept at construction.
     */
    @Override
    public final ListenerRegistry listenerRegistry() {
        return listenerModule.listenerRegistry();
    }

    /**
     * Returns the value from the scoped appConfig provider, cast to AppConfig.
     */
    @Override
    public final AppConfig appConfig() {
        return (AppConfig) appConfig.get();
    }

    /**
     * Returns the value from the scoped emitter built over the ad event listener set.
     */
    @Override
    public final AdEventEmitter adEventEmitter() {
        return (AdEventEmitter) adEventEmitter.get();
    }

    /**
     * Each call builds a new AdSubcomponentImpl over the app component, this container through
     * self and the two given modules; the last argument is always null.
     */
    @Override
    public final AdSubcomponent createSubcomponent(AdViewModule adViewModule, AdSubcomponentModule subcomponentModule) {
        return new AdSubcomponentImpl(appComponent, self, adViewModule, subcomponentModule, null);
    }
}
