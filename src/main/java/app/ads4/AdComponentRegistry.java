/*
 * Wires one ad component's object graph. It builds Provider2 bindings and passes each into the
 * factories that need it, so one get() call resolves a whole chain of collaborators. The
 * constructor first runs initialize, which fills the non-final fields with signal, config,
 * settings, request-parameter and tracking bindings. The constructor then builds the final fields
 * on top of those: setter maps, renderers, network and reporting chains, the loader pipeline and a
 * set of per-format bindings. Each factory receives a field's value at the moment it is built, so
 * a field must be assigned before any later binding reads it. The AdFactory overrides resolve the
 * top-level objects, and the static accessors hand single providers to other code.
 */
package app.ads4;

/**
 * Implements AdFactory's create methods by resolving bindings held in fields. One instance
 * therefore holds one complete graph, built from the arguments given to its constructor.
 */
public final class AdComponentRegistry extends AdFactory {
    /**
     * These non-final fields are assigned inside initialize rather than in the constructor, and
     * Java only allows that for non-final fields. Until initialize runs they are null. A factory
     * that was handed one of them at that point would keep the null it received.
     */
    public Provider2 placeholderSource;
    public Provider2 signalStore;
    public Provider2 executorSignal;
    public Provider2 executorHandlesSet;
    public Provider2 localeSignals;
    public Provider2 paramsSignals;
    public Provider2 combinedSignal;
    public Provider2 requestParamsSource;
    public Provider2 attributionSource;
    public Provider2 attributionSignals;
    public Provider2 executorPool;
    public Provider2 deviceSignals;
    public Provider2 requestParamsStore;
    public Provider2 snapshotParams;
    public Provider2 storageReader;
    public Provider2 lifecycleMonitor;
    public Provider2 appInfoSignal;
    public Provider2 appInfo;
    public Provider2 appInfoReader;
    public Provider2 contextProvider;
    public Provider2 cacheListenerRegistry;
    public Provider2 listenerRegistry;
    public Provider2 cacheListenersSet;
    public Provider2 factoryProvider;
    public Provider2 sessionStore;
    public Provider2 registrySignal;
    public Provider2 executorStats;
    public Provider2 displayProvider;
    public Provider2 cacheSignal;
    public Provider2 configSettings;
    public Provider2 configReader;
    public Provider2 configCache;
    public Provider2 monitorSignal;
    public Provider2 settingsSourcesSet;
    public Provider2 sessionSignal;
    public Provider2 sessionSignalSource;
    public Provider2 displayCache;
    public Provider2 configStoreProvider;
    public Provider2 adSettings;
    public Provider2 settingsLoader;
    public Provider2 eventSignals;
    public Provider2 orientationSignals;
    public Provider2 sourceSignals;
    public Provider2 reporterStateSignals;
    public Provider2 notifierSignals;
    public Provider2 appStateSignals;
    public Provider2 localeStateSignals;
    public Provider2 timeSignals;
    /**
     * The same TopicsClientFactory instance feeds both topicsSignals in initialize and
     * topicsApiInvoker in the constructor.
     */
    public Provider2 topicsClient;
    public Provider2 topicsSignals;
    public Provider2 deviceSignalsSet;
    public Provider2 localeProvider;
    /**
     * Consumes the 38-member deviceSignalsSet together with localeProvider, and in turn is one of
     * the twelve inputs of adRequest.
     */
    public Provider2 signalCollector;
    public Provider2 eventQueue;
    public Provider2 placeholderSignal;
    public Provider2 storeSignal;
    public Provider2 lifecycleListenersSet;
    public Provider2 schedulerSignals;
    public Provider2 nativeSignals;
    public Provider2 displaySignals;
    public Provider2 stageTaskRunner;
    public Provider2 httpClient;
    public Provider2 reporterSignals;
    public Provider2 storageSignals;
    public Provider2 stageSignal;
    public Provider2 nativeContextInstance;
    public Provider2 appSettingsSignals;
    public Provider2 permissionSignals;
    public Provider2 adConfigInstance;
    public Provider2 trackerSignal;
    public Provider2 adConfigSignals;
    public Provider2 contextSignals;
    public Provider2 configStateSignals;
    public Provider2 formatSignal;
    public Provider2 configSignals;
    public Provider2 handleSignals;
    public Provider2 jobSignals;
    public Provider2 loadTracker;
    public Provider2 bundleSupplier;
    public Provider2 handleStatusSignals;
    public Provider2 snapshotBundle;
    public Provider2 configuredStore;
    /**
     * Keyed by AdStage values rather than strings; it holds exactly the SIGNALS and RENDERER
     * tasks.
     */
    public Provider2 stageTasksMap;
    public Provider2 memorySignals;
    public Provider2 screenSignals;
    public Provider2 audioSignals;
    public Provider2 signalsTask;
    public Provider2 timerStore;
    public Provider2 versionSignals;
    public Provider2 packageSignals;
    public Provider2 rendererTask;
    public Provider2 batterySignals;
    public Provider2 timerSignals;
    public Provider2 networkSignals;
    public Provider2 eventQueueSource;
    public Provider2 eventQueueSet;
    public Provider2 eventQueueRegistry;
    /**
     * Assigned second to last in initialize. It is read by trackSource at the end of initialize
     * and by loaderPipeline in the constructor.
     */
    public Provider2 adRequest;
    public Provider2 trackSource;
    /**
     * Assigned as the very last step of initialize. The constructor reads it in its first
     * statement after initialize returns, and audioTrack reads it again later.
     */
    public Provider2 trackProvider;
    /**
     * Always refers to this instance. createAd passes it on so each AppComponent2 can reach the
     * registry's bindings.
     */
    public final AdComponentRegistry self;
    /**
     * Source of every app-level provider, obtained through AppComponent4's static getters.
     * initialize reads this.appComponent throughout, so the field has to be assigned before
     * initialize is called.
     */
    public final AppComponent4 appComponent;
    /**
     * The same AdFormat3 object that many per-format factories receive as their only argument.
     * getContextHolder also returns it.
     */
    public final AdFormat3 adFormat;
    /**
     * From here on, the fields are final and assigned once in the constructor after initialize has
     * returned. Any of them may therefore read any field that initialize set.
     */
    public final Provider2 trackSignal;
    public final Provider2 adSignalsSet;
    public final Provider2 adLoaderProvider;
    public final Provider2 requestConfig;
    public final Provider2 appMeasurementNpaSetter;
    public final Provider2 inspectorServerDataSetter;
    public final Provider2 primarySettersMap;
    public final Provider2 cookieSetter;
    public final Provider2 renderInBrowserSetter;
    public final Provider2 contentUrlOptOut;
    public final Provider2 contentVerticalOptOut;
    public final Provider2 consentConfigSetter;
    public final Provider2 inspectorGestureSetter;
    public final Provider2 testModeSetter;
    public final Provider2 privacyApiConsentSetter;
    public final Provider2 topicsApiInvoker;
    public final Provider2 secondarySettersMap;
    public final Provider2 settersProvider;
    public final Provider2 requestParams;
    public final Provider2 eventFactory;
    public final Provider2 requestPipeline;
    public final Provider2 snapshotValue;
    public final Provider2 resultCache;
    public final Provider2 renderRouter;
    public final Provider2 componentInstance;
    public final Provider2 interstitialView;
    public final Provider2 httpRequest;
    public final Provider2 rtbInterstitialRenderer;
    public final Provider2 thirdPartyAdapter;
    public final Provider2 thirdPartyRenderer;
    public final Provider2 contextFactory;
    public final Provider2 flagValue;
    public final Provider2 adapterManager;
    public final Provider2 firstPartyRenderer;
    public final Provider2 customRenderClock;
    public final Provider2 customRenderHost;
    public final Provider2 customRenderer;
    public final Provider2 customTabsRenderer;
    public final Provider2 snapshotRequest;
    public final Provider2 clockReader;
    public final Provider2 formatConfig;
    public final Provider2 recursiveRenderer;
    public final Provider2 renderersMap;
    public final Provider2 rendererRegistry;
    public final Provider2 responseParser;
    public final Provider2 requestLoader;
    public final Provider2 settingsSignal;
    public final Provider2 cachedSignal;
    public final Provider2 signalExtrasSet;
    public final Provider2 signalExtras;
    public final Provider2 emptyInstance;
    public final Provider2 networkConfig;
    public final Provider2 cookieReader;
    public final Provider2 networkClient;
    public final Provider2 networkRequester;
    public final Provider2 storeReader;
    public final Provider2 networkFetcher;
    public final Provider2 networkLoader;
    public final Provider2 networkLoadersMap;
    public final Provider2 settingsSource;
    public final Provider2 metadataSignal;
    public final Provider2 deviceInfo;
    public final Provider2 deviceInfoSignal;
    public final Provider2 pipelineSignal;
    public final Provider2 executorListeners;
    public final Provider2 formatListeners;
    public final Provider2 loadTrackerSignal;
    public final Provider2 networkState;
    public final Provider2 networkStateSignal;
    public final Provider2 eventListenersSet;
    public final Provider2 eventDispatcher;
    public final Provider2 networkDispatcher;
    public final Provider2 reportUploader;
    public final Provider2 reportSender;
    public final Provider2 reportQueue;
    public final Provider2 pingUploader;
    public final Provider2 pingClient;
    public final Provider2 pingSender;
    public final Provider2 pingReporter;
    public final Provider2 loaderPipeline;
    public final Provider2 playbackLoader;
    public final Provider2 readyChecker;
    public final Provider2 trustBridge;
    public final Provider2 displayFactory;
    public final Provider2 displayGate;
    public final Provider2 detector;
    public final Provider2 detectorHolder;
    public final Provider2 dataSource;
    public final Provider2 deferredBridge;
    public final Provider2 deferredSource;
    public final Provider2 deferredFactory;
    public final Provider2 consentHandler;
    public final Provider2 consentStore;
    public final Provider2 clipFactory;
    public final Provider2 videoRenderer;
    public final Provider2 videoLoader;
    public final Provider2 videoHelper;
    public final Provider2 videoFactory;
    public final Provider2 videoBridge;
    public final Provider2 videoListener;
    public final Provider2 videoTracker;
    public final Provider2 audioRouter;
    public final Provider2 audioSource;
    public final Provider2 audioWriter;
    public final Provider2 audioLoader;
    public final Provider2 audioHelper;
    public final Provider2 audioFactory;
    public final Provider2 audioTrack;
    public final Provider2 audioMapSource;
    public final Provider2 audioMapFormat;
    public final Provider2 audioMapSet;
    public final Provider2 audioMap;
    public final Provider2 displayRouter;
    public final Provider2 displayListener;
    public final Provider2 displayWriter;
    public final Provider2 displayResolverSource;
    public final Provider2 displayResolverSet;
    public final Provider2 displayResolver;
    public final Provider2 nativeRouter;
    public final Provider2 nativeAdLoader;

    /**
     * Each static accessor returns one provider field of the given registry without calling get(),
     * which leaves the caller to decide when the binding is resolved. The field is read at call
     * time, so calling one of these during construction can return null.
     */
    public static Provider2 getVideoRenderer(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.videoRenderer;
    }

    /**
     * Returns a non-final field that initialize fills with a MemoizedProvider over the same
     * SourceHolder that backs contextProvider.
     */
    public static Provider2 getFactoryProvider(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.factoryProvider;
    }

    public static Provider2 getConsentStore(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.consentStore;
    }

    public static Provider2 getAudioRouter(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.audioRouter;
    }

    public static Provider2 getAudioFactory(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.audioFactory;
    }

    public static Provider2 getDisplayRouter(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.displayRouter;
    }

    public static Provider2 getVideoListener(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.videoListener;
    }

    public static Provider2 getNativeAdLoader(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.nativeAdLoader;
    }

    public static Provider2 getEventFactory(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.eventFactory;
    }

    public static Provider2 getDisplayWriter(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.displayWriter;
    }

    public static Provider2 getVideoLoader(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.videoLoader;
    }

    public static Provider2 getPlaybackLoader(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.playbackLoader;
    }

    public static Provider2 getAudioLoader(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.audioLoader;
    }

    public static Provider2 getAudioWriter(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.audioWriter;
    }

    /**
     * Builds a new AdScheduler on every call; nothing here keeps the result. The loadTracker
     * binding is resolved through get() and cast to AdLoadTracker. That tracker is paired with the
     * shared UiThreadExecutor.EXECUTOR, which is run through Checks.notNull before it is handed to
     * the scheduler.
     */
    public static AdScheduler buildSignalHelper(final AdComponentRegistry adComponentRegistry) {
        final AdLoadTracker tracker = (AdLoadTracker) adComponentRegistry.loadTracker.get();
        final ListeningExecutor executor = UiThreadExecutor.EXECUTOR;
        Checks.notNull(executor);
        return new AdScheduler(tracker, executor);
    }

    /**
     * Returns the AdFormat3 instance stored by the constructor itself, not a Provider2. Callers
     * get the object directly rather than a binding to resolve.
     */
    public static AdFormat3 getContextHolder(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.adFormat;
    }

    public static Provider2 getVideoHelper(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.videoHelper;
    }

    public static Provider2 getDisplayFactory(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.displayFactory;
    }

    public static Provider2 getDisplayResolver(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.displayResolver;
    }

    public static Provider2 getAudioMap(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.audioMap;
    }

    public static Provider2 getAudioHelper(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.audioHelper;
    }

    public static Provider2 getReadyChecker(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.readyChecker;
    }

    public static Provider2 getContextFactory(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.contextFactory;
    }

    public static Provider2 getDetectorHolder(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.detectorHolder;
    }

    public static Provider2 getConsentHandler(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.consentHandler;
    }

    public static Provider2 getTrustBridge(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.trustBridge;
    }

    public static Provider2 getDeferredFactory(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.deferredFactory;
    }

    public static Provider2 getClipFactory(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.clipFactory;
    }

    public static Provider2 getDisplayGate(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.displayGate;
    }

    /**
     * The non-final localeProvider assigned near the end of initialize; createConfig resolves the
     * same binding.
     */
    public static Provider2 getLocaleProvider(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.localeProvider;
    }

    public static Provider2 getDeferredBridge(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.deferredBridge;
    }

    public static Provider2 getVideoTracker(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.videoTracker;
    }

    /**
     * The memoized ConfigStoreFactory binding over the request snapshot and app storage. It is
     * read by cookieSetter, renderRouter, interstitialView, the adapter and renderer bindings,
     * storeReader, and several signals in initialize.
     */
    public static Provider2 getConfigStoreProvider(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.configStoreProvider;
    }

    public static Provider2 getRenderRouter(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.renderRouter;
    }

    /**
     * Holds the SourceHolder itself, unwrapped, so each get() goes straight to that one object
     * built over the request snapshot.
     */
    public static Provider2 getContextProvider(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.contextProvider;
    }

    public static Provider2 getDisplayListener(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.displayListener;
    }

    public static Provider2 getDeferredSource(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.deferredSource;
    }

    public static Provider2 getNativeRouter(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.nativeRouter;
    }

    public static Provider2 getVideoFactory(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.videoFactory;
    }

    public static Provider2 getAudioTrack(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.audioTrack;
    }

    public static Provider2 getAudioSource(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.audioSource;
    }

    public static Provider2 getDisplayProvider(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.displayProvider;
    }

    public static Provider2 getVideoBridge(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.videoBridge;
    }

    public static Provider2 getDataSource(final AdComponentRegistry adComponentRegistry) {
        return adComponentRegistry.dataSource;
    }

    /**
     * The statement order is the dependency order: initialize first, then each binding after every
     * binding it reads. For example, trackSignal reads trackProvider, which is set at the end of
     * initialize, and trackSignal is then added to adSignalsSet a few statements later. Moving
     * either step earlier would hand a factory null instead of a binding.
     */
    public AdComponentRegistry(final AppComponent4 app, final SettingsModule nSettings, final Placeholder7 placeholder7, final ConfigFactory configFactory, final ExecutorSetFactory executorSetFactory, final AdFormat3 adFormat, final RequestSnapshot requestSnapshot, final EventBus eventBus, final ClockSource clockSource, final AdapterStatusPair adapterStatus, final AdConfig4 adConfig, final NativeContext nativeContext, final SdkOptions sdkOptions) {
        // Set before initialize so the registry reference is in place for createAd and for
        // componentInstance.
        this.self = this;
        // Must come before the initialize call, because every app-level lookup inside initialize
        // goes through this.appComponent.
        this.appComponent = app;
        this.adFormat = adFormat;
        // Fills every non-final field. The statements below read several of them, among them
        // trackProvider, localeProvider, settingsLoader, configStoreProvider and executorPool.
        this.initialize(nSettings, placeholder7, configFactory, executorSetFactory, adFormat, requestSnapshot, eventBus, clockSource, null, adConfig, nativeContext);
        // Copies the field into a local right after initialize has assigned it, so the factory
        // captures the memoized TrackProviderFactory binding.
        final Provider2 provider = this.trackProvider;
        final ExecutorFactory executor = ExecutorFactory.create();
        this.trackSignal = MemoizedProvider.of(new TrackSignalFactory(provider, executor));
        // The two sizes equal the number of add and addAll calls that follow, five and two. Keep
        // both counts in step when a member is added or removed.
        final ProviderSetBuilder signalsBuilder = ProviderSet.builder(5, 2);
        signalsBuilder.add(this.placeholderSignal);
        signalsBuilder.add(this.storeSignal);
        signalsBuilder.add(this.combinedSignal);
        signalsBuilder.addAll(this.executorSignal);
        signalsBuilder.addAll(this.formatSignal);
        signalsBuilder.add(this.trackerSignal);
        // trackSignal is built just above from trackProvider, so it can only join the set after
        // that step.
        signalsBuilder.add(this.trackSignal);
        // Seven members end up in this set: six come from initialize and trackSignal from the
        // constructor. Members passed through addAll are counted apart from the plain adds.
        this.adSignalsSet = signalsBuilder.build();
        // createLoader resolves this binding. It is also the adLoaderProvider input to
        // requestLoader further down.
        this.adLoaderProvider = MemoizedProvider.of(new AdLoaderFactory(adFormat, this.adSignalsSet));
        // Left as a bare factory. It combines app providers with contextProvider, localeProvider
        // and lifecycleMonitor from initialize, plus a fresh ExecutorFactory and ExecutorHandle.
        // loaderPipeline receives it as its first dependency.
        this.requestConfig = new RequestConfigFactory(AppComponent4.getComponentProvider(app), AppComponent4.getStorageProvider(app), AppComponent4.getPreferencesProvider(app), this.contextProvider, ExecutorFactory.create(), ExecutorHandle.create(), this.localeProvider, this.lifecycleMonitor);
        final Provider2 trackerProvider = AppComponent4.getTrackerProvider(app);
        // Both primary setters draw on app providers: this one on the tracker provider, the next
        // on the event provider.
        this.appMeasurementNpaSetter = new ConfigProvider(trackerProvider);
        final Provider2 eventProvider = AppComponent4.getEventProvider(app);
        this.inspectorServerDataSetter = new InspectorServerDataSetterFactory(eventProvider);
        // Sized for its two entries. The string keys are what lookups must match exactly; together
        // with the nine secondary keys there are eleven distinct names and no key appears in both
        // maps.
        final ProviderMapBuilder primarySetters = ProviderMap.builder(2);
        primarySetters.put("setAppMeasurementNPA", this.appMeasurementNpaSetter);
        primarySetters.put("setInspectorServerData", this.inspectorServerDataSetter);
        this.primarySettersMap = primarySetters.build();
        // Reads configStoreProvider, which initialize assigned, so the cookie setter shares the
        // store used by the renderers.
        this.cookieSetter = new CookieSetterFactory(this.configStoreProvider);
        final Provider2 reporterProvider = AppComponent4.getReporterProvider(app);
        this.renderInBrowserSetter = new RenderInBrowserSetterFactory(reporterProvider);
        final Provider2 listenerProvider = AppComponent4.getListenerProvider(app);
        // Of the two content opt-out setters, only this one is wrapped in MemoizedProvider.of. The
        // vertical one below stays a bare factory built over a separate getListenerProvider call.
        this.contentUrlOptOut = MemoizedProvider.of(new ContentUrlOptOutFactory(listenerProvider));
        final Provider2 listenerProvider2 = AppComponent4.getListenerProvider(app);
        this.contentVerticalOptOut = new ContentVerticalOptOutFactory(listenerProvider2);
        final Provider2 storageProvider = AppComponent4.getStorageProvider(app);
        this.consentConfigSetter = new ConsentConfigSetterFactory(storageProvider);
        // Each setter gets its own getEventProvider call result, even though three setters draw on
        // the event provider.
        final Provider2 eventProvider2 = AppComponent4.getEventProvider(app);
        this.inspectorGestureSetter = new InspectorGestureSetterFactory(eventProvider2);
        final Provider2 eventProvider3 = AppComponent4.getEventProvider(app);
        this.testModeSetter = new TestModeSetterFactory(eventProvider3);
        // Wrapped with OnceProvider.of rather than MemoizedProvider.of, around a factory that
        // takes no dependencies.
        this.privacyApiConsentSetter = OnceProvider.of(PrivacyApiConsentSetterFactory.create());
        // Reads topicsClient from initialize, so this invoker and topicsSignals share one factory
        // instance.
        this.topicsApiInvoker = new TopicsApiInvokerFactory(this.topicsClient);
        // Nine entries, one per put below. Renaming a key changes what a lookup by that string
        // finds.
        final ProviderMapBuilder secondarySetters = ProviderMap.builder(9);
        secondarySetters.put("setCookie", this.cookieSetter);
        secondarySetters.put("setRenderInBrowser", this.renderInBrowserSetter);
        secondarySetters.put("contentUrlOptedOutSetting", this.contentUrlOptOut);
        secondarySetters.put("contentVerticalOptedOutSetting", this.contentVerticalOptOut);
        secondarySetters.put("setAppMeasurementConsentConfig", this.consentConfigSetter);
        secondarySetters.put("setInspectorGesture", this.inspectorGestureSetter);
        secondarySetters.put("setTestMode", this.testModeSetter);
        secondarySetters.put("setPrivacyPreservingApiConsent", this.privacyApiConsentSetter);
        secondarySetters.put("invokeGetTopicsApiWithRecordObservation", this.topicsApiInvoker);
        this.secondarySettersMap = secondarySetters.build();
        // Joins the primary and secondary maps, primary first, into the settersProvider that
        // loaderPipeline receives.
        this.settersProvider = new MapPairProvider(this.primarySettersMap, this.secondarySettersMap);
        final Provider2 notifierProvider = AppComponent4.getNotifierProvider(app);
        final Provider2 mainExecutorProvider = AppComponent4.getMainExecutorProvider(app);
        final Provider2 contentProvider = AppComponent4.getContentProvider(app);
        final Provider2 syncCoordinator = AppComponent4.getSyncCoordinator(app);
        // Not wrapped; it reads four app providers. requestPipeline is its only consumer here.
        this.requestParams = new RequestParamsFactory(notifierProvider, mainExecutorProvider, contentProvider, syncCoordinator);
        // Binds the request snapshot to factoryProvider from initialize. The result is shared by
        // requestPipeline, recursiveRenderer, requestLoader and loaderPipeline.
        this.eventFactory = MemoizedProvider.of(new EventFactoryBinding(requestSnapshot, this.factoryProvider));
        final Provider2 adsServiceProvider = AppComponent4.getAdsServiceProvider(app);
        final Provider2 mapperProvider = AppComponent4.getMapperProvider(app);
        // requestPipeline must exist before renderRouter, recursiveRenderer, responseParser and
        // requestLoader, because all four take it as a dependency.
        this.requestPipeline = MemoizedProvider.of(new RequestPipelineFactory(eventBus, adsServiceProvider, this.requestParams, this.eventFactory, mapperProvider));
        // snapshotValue and resultCache are built only to feed renderRouter in the next
        // statements.
        this.snapshotValue = new SnapshotValueFactory(requestSnapshot);
        this.resultCache = MemoizedProvider.of(ResultCacheFactory.create());
        final Provider2 preferencesProvider = AppComponent4.getPreferencesProvider(app);
        final Provider2 loggerProvider = AppComponent4.getLoggerProvider(app);
        final Provider2 adsServiceProvider2 = AppComponent4.getAdsServiceProvider(app);
        final Provider2 timerProvider = AppComponent4.getTimerProvider(app);
        // Takes nine dependencies, including snapshotParams from initialize. responseParser and
        // requestLoader both take the resulting router.
        this.renderRouter = MemoizedProvider.of(new RenderRouterFactory(this.requestPipeline, preferencesProvider, this.snapshotParams, loggerProvider, this.configStoreProvider, this.snapshotValue, this.resultCache, adsServiceProvider2, timerProvider));
        // Hands the registry itself to interstitialView, thirdPartyAdapter, firstPartyRenderer,
        // customRenderHost and customTabsRenderer. The object escapes before the constructor
        // finishes, so any final field assigned below is still null if read through it during
        // construction.
        this.componentInstance = Instances.of(this);
        this.interstitialView = new InterstitialViewFactory(this.configStoreProvider, this.componentInstance);
        // Pairs the memoized httpClient from initialize with the app's own HTTP client provider.
        this.httpRequest = new HttpRequestFactory(this.httpClient, AppComponent4.getHttpClientProvider(app));
        // The RTB, third-party and custom renderers share the same first two inputs:
        // settingsLoader and the app's download provider. Each then adds its own helper bindings.
        this.rtbInterstitialRenderer = new RtbInterstitialRendererFactory(this.settingsLoader, AppComponent4.getDownloadProvider(app), this.interstitialView, this.httpRequest);
        this.thirdPartyAdapter = new ThirdPartyAdapterFactory(this.configStoreProvider, AppComponent4.getPreferencesProvider(app), this.componentInstance, ExecutorFactory.create());
        this.thirdPartyRenderer = new ThirdPartyRendererFactory(this.settingsLoader, AppComponent4.getDownloadProvider(app), AppComponent4.getFormatterProvider(app), this.thirdPartyAdapter);
        this.contextFactory = MemoizedProvider.of(new ContextFactoryBinding(AppComponent4.getStorageProvider(app), AppComponent4.getSchedulerProvider(app), AppComponent4.getHandlerProvider(app), this.localeProvider));
        this.flagValue = new ValueProvider(AppComponent4.getFlagProvider(app));
        // Collects nine inputs, among them contextFactory, signalStore from initialize and
        // flagValue. It has to be built before firstPartyRenderer, which takes it.
        this.adapterManager = MemoizedProvider.of(new AdapterManagerFactory(SingletonHolder.getInstance(), this.configStoreProvider, AppComponent4.getTimerProvider(app), this.contextFactory, AppComponent4.getPreferencesProvider(app), AppComponent4.getReportingProvider(app), this.signalStore, this.flagValue, AppComponent4.getHandlerSupplier(app)));
        // The binding registered under the key FirstPartyRenderer. It combines the store,
        // contextProvider, tracking, the registry instance and adapterManager.
        this.firstPartyRenderer = new AdAdapterRenderer(this.configStoreProvider, AppComponent4.getPreferencesProvider(app), this.contextProvider, AppComponent4.getTrackingProvider(app), this.componentInstance, this.adapterManager, EventClockFactory.create(), AppComponent4.getHandlerSupplier(app));
        // customRenderClock and customRenderHost are built only for customRenderer.
        this.customRenderClock = new CustomRenderClockFactory(clockSource);
        this.customRenderHost = new CustomRenderHostFactory(this.componentInstance);
        this.customRenderer = new CustomRendererFactory(this.settingsLoader, AppComponent4.getDownloadProvider(app), this.customRenderClock, this.customRenderHost);
        this.customTabsRenderer = new CustomTabsRendererFactory(this.configStoreProvider, AppComponent4.getTrackingProvider(app), this.componentInstance, AppComponent4.getReporterProvider(app));
        // snapshotRequest, clockReader and formatConfig are built only as inputs to
        // recursiveRenderer.
        this.snapshotRequest = new SnapshotRequestFactory(requestSnapshot);
        this.clockReader = new ClockReaderFactory(clockSource);
        this.formatConfig = new FormatConfigFactory(adFormat);
        // Uses requestPipeline and eventFactory, so it has to come after both. It is the sixth
        // renderer entry.
        this.recursiveRenderer = new RecursiveRendererFactory(AppComponent4.getComponentProvider(app), this.snapshotRequest, this.clockReader, this.formatConfig, this.requestPipeline, this.eventFactory);
        // Six keys, one per renderer binding built above. Lookups in rendererRegistry depend on
        // these exact strings.
        final ProviderMapBuilder renderers = ProviderMap.builder(6);
        renderers.put("RtbRendererInterstitial", this.rtbInterstitialRenderer);
        renderers.put("ThirdPartyRenderer", this.thirdPartyRenderer);
        renderers.put("FirstPartyRenderer", this.firstPartyRenderer);
        renderers.put("CustomRenderer", this.customRenderer);
        renderers.put("CustomTabsRenderer", this.customTabsRenderer);
        renderers.put("RecursiveRenderer", this.recursiveRenderer);
        this.renderersMap = renderers.build();
        // The renderer map reaches the rest of the graph only through this registry, which
        // responseParser and requestLoader take.
        this.rendererRegistry = MemoizedProvider.of(new RendererRegistryFactory(this.renderersMap));
        // Built before requestLoader, which takes it as its last argument.
        this.responseParser = new ResponseParserFactory(ExecutorFactory.create(), AppComponent4.getSchedulerProvider(app), this.rendererRegistry, this.requestPipeline, this.renderRouter);
        // Twelve dependencies, including adLoaderProvider from the start of the constructor and
        // localeProvider from initialize. loaderPipeline takes the result.
        this.requestLoader = new RequestLoaderFactory(AppComponent4.getStorageProvider(app), this.settingsLoader, this.requestPipeline, this.adLoaderProvider, this.renderRouter, AppComponent4.getMapperProvider(app), this.rendererRegistry, ExecutorFactory.create(), AppComponent4.getSchedulerProvider(app), this.eventFactory, this.localeProvider, this.responseParser);
        // The same pair, nSettings plus requestParamsStore, also feeds settingsSource,
        // trustBridge, deferredBridge, clipFactory and videoTracker.
        this.settingsSignal = new SettingsSignalFactory(nSettings, this.requestParamsStore);
        this.cachedSignal = MemoizedProvider.of(new CachedSignalFactory(this.configuredStore, ExecutorFactory.create()));
        // Two plain adds and no addAll, matching the sizes passed to builder.
        final ProviderSetBuilder extrasBuilder = ProviderSet.builder(2, 0);
        extrasBuilder.add(this.settingsSignal);
        extrasBuilder.add(this.cachedSignal);
        this.signalExtrasSet = extrasBuilder.build();
        // Wraps the two-member extras set. Only loaderPipeline consumes it.
        this.signalExtras = MemoizedProvider.of(new SignalExtrasFactory(this.signalExtrasSet));
        this.emptyInstance = Instances.ofNullable(null);
        this.networkConfig = new NetworkConfigFactory(AppComponent4.getStorageProvider(app));
        // Built before networkClient because networkClient takes it; pingClient reuses the same
        // reader.
        this.cookieReader = new CookieReaderFactory(AppComponent4.getCookieProvider(app));
        // A bare factory passed to both networkRequester and networkFetcher.
        this.networkClient = new NetworkClientFactory(AppComponent4.getStorageProvider(app), ExecutorFactory.create(), TokenSourceHolder.getInstance(), AppComponent4.getTokenProvider(app), this.cookieReader, AppComponent4.getConsentProvider(app), CallbackSourceHolder.getInstance(), AppComponent4.getDispatcherProvider(app));
        this.networkRequester = new NetworkRequesterFactory(ExecutorFactory.create(), this.networkConfig, this.networkClient, AppComponent4.getDispatcherProvider(app), AppComponent4.getStorageProvider(app), AppComponent4.getPreferencesProvider(app));
        this.storeReader = new StoreReaderFactory(this.configStoreProvider);
        // Pairs a BackgroundExecutorFactory with an ExecutorFactory, the same pairing that
        // reportSender and pingSender use.
        this.networkFetcher = new NetworkFetcherFactory(BackgroundExecutorFactory.create(), ExecutorFactory.create(), this.storeReader, this.networkClient);
        // Uses sessionStore and localeProvider from initialize. It is registered under the single
        // key Network.
        this.networkLoader = new NetworkLoaderFactory(AppComponent4.getStorageProvider(app), this.contextProvider, this.networkFetcher, ExecutorFactory.create(), AppComponent4.getSchedulerProvider(app), this.sessionStore, this.localeProvider);
        // The only LazyProviderMap in the class, sized for its one entry. networkDispatcher
        // receives it.
        final LazyProviderMapBuilder networkLoaders = LazyProviderMap.builder(1);
        networkLoaders.put("Network", this.networkLoader);
        this.networkLoadersMap = networkLoaders.build();
        // Shares nSettings and requestParamsStore with settingsSignal, but is placed in the event
        // listener set rather than the extras set.
        this.settingsSource = new SettingsSourceFactory(nSettings, this.requestParamsStore);
        this.metadataSignal = MemoizedProvider.of(new MetadataSignalFactory(this.configuredStore, ExecutorFactory.create()));
        this.deviceInfo = MemoizedProvider.of(new DeviceInfoFactory(AppComponent4.getStorageProvider(app), this.contextProvider, AppComponent4.getPreferencesProvider(app), AppComponent4.getListenerProvider(app), AppComponent4.getLifecycleProvider(app), AppComponent4.getDispatcherProvider(app)));
        this.deviceInfoSignal = MemoizedProvider.of(new DeviceInfoSignalFactory(configFactory, this.deviceInfo));
        // Uses the monitorSignal and cacheSignal pair that combinedSignal in initialize and
        // audioWriter further down also use.
        this.pipelineSignal = MemoizedProvider.of(new PipelineSignalFactory(this.monitorSignal, ExecutorFactory.create(), this.cacheSignal));
        this.executorListeners = new ExecutorListenersFactory(executorSetFactory, this.executorPool, ExecutorFactory.create());
        this.formatListeners = new FormatListenersFactory(adFormat);
        this.loadTrackerSignal = new LoadTrackerSignalFactory(this.loadTracker, ExecutorFactory.create());
        this.networkState = new NetworkStateFactory(AppComponent4.getStorageProvider(app), AppComponent4.getNetworkProvider(app));
        this.networkStateSignal = MemoizedProvider.of(new NetworkStateSignalFactory(this.networkState, ExecutorFactory.create()));
        // Six plain adds and two addAll calls, matching the arguments to builder.
        // executorListeners and formatListeners are the addAll members.
        final ProviderSetBuilder listenersBuilder = ProviderSet.builder(6, 2);
        listenersBuilder.add(this.settingsSource);
        listenersBuilder.add(this.metadataSignal);
        listenersBuilder.add(this.deviceInfoSignal);
        listenersBuilder.add(this.pipelineSignal);
        listenersBuilder.addAll(this.executorListeners);
        listenersBuilder.addAll(this.formatListeners);
        listenersBuilder.add(this.loadTrackerSignal);
        listenersBuilder.add(this.networkStateSignal);
        this.eventListenersSet = listenersBuilder.build();
        // A single dispatcher over the listener set, shared by networkDispatcher and pingReporter.
        this.eventDispatcher = new EventDispatcherFactory(this.eventListenersSet);
        this.networkDispatcher = new NetworkDispatcherFactory(this.networkLoadersMap, ExecutorFactory.create(), this.eventDispatcher);
        // The report chain runs uploader, then sender, then queue. Each link takes the one before
        // it, so they must be built in this order.
        this.reportUploader = new ReportUploaderFactory(AppComponent4.getStorageProvider(app), AppComponent4.getSchedulerProvider(app));
        this.reportSender = new ReportSenderFactory(BackgroundExecutorFactory.create(), ExecutorFactory.create(), this.reportUploader);
        this.reportQueue = new ReportQueueFactory(ExecutorFactory.create(), this.reportSender, this.settingsLoader);
        // The ping chain: uploader and client feed pingSender, and pingReporter then combines the
        // sender with eventDispatcher and settingsLoader.
        this.pingUploader = new PingUploaderFactory(AppComponent4.getStorageProvider(app), AppComponent4.getSchedulerProvider(app));
        // Shares cookieReader, TokenSourceHolder and CallbackSourceHolder with networkClient,
        // though it draws on different app providers for tokens and callbacks.
        this.pingClient = new PingClientFactory(AppComponent4.getStorageProvider(app), AppComponent4.getTokenSourceProvider(app), AppComponent4.getCallbackProvider(app), CallbackSourceHolder.getInstance(), this.cookieReader, ExecutorFactory.create(), TokenSourceHolder.getInstance());
        this.pingSender = new PingSenderFactory(BackgroundExecutorFactory.create(), ExecutorFactory.create(), this.pingUploader, this.pingClient);
        this.pingReporter = new PingReporterFactory(this.eventDispatcher, this.pingSender, this.settingsLoader, this.contextProvider, AppComponent4.getPreferencesProvider(app), AppComponent4.getDispatcherProvider(app), this.localeProvider, AppComponent4.getStorageProvider(app), ExecutorFactory.create());
        // Fourteen dependencies that pull together the request, settings, network, event and
        // reporting chains built above, so it must stay after all of them. createSignals resolves
        // it.
        this.loaderPipeline = MemoizedProvider.of(new LoaderPipelineFactory(this.requestConfig, this.contextProvider, this.settingsLoader, this.settersProvider, this.requestLoader, this.signalExtras, this.emptyInstance, this.networkRequester, this.adRequest, ExecutorFactory.create(), this.networkDispatcher, this.eventFactory, this.reportQueue, this.pingReporter));
        // Uses the same three arguments as executorSignal in initialize: executorSetFactory,
        // executorPool and a new ExecutorFactory. displayFactory, deferredFactory, videoLoader,
        // audioLoader and audioMapSource repeat that pattern.
        this.playbackLoader = new PlaybackLoaderFactory(executorSetFactory, this.executorPool, ExecutorFactory.create());
        // Many of the bindings below take adFormat as their only argument. Each stays a bare
        // factory unless it is wrapped as shown.
        this.readyChecker = new ReadyCheckerFactory(adFormat);
        this.trustBridge = new TrustBridgeFactory(nSettings, this.requestParamsStore);
        this.displayFactory = new DisplayFactoryBinding(executorSetFactory, this.executorPool, ExecutorFactory.create());
        this.displayGate = new DisplayGateFactory(adFormat);
        // The detector comes from a no-argument factory and is wrapped so that detectorHolder has
        // one binding to depend on.
        this.detector = MemoizedProvider.of(DetectorFactory.create());
        this.detectorHolder = new DetectorHolderFactory(this.detector);
        this.dataSource = new DataSourceFactory(requestSnapshot);
        this.deferredBridge = new DeferredBridgeFactory(nSettings, this.requestParamsStore);
        // Follows the configuredStore plus ExecutorFactory pattern of storeSignal in initialize,
        // as do videoRenderer and audioSource.
        this.deferredSource = MemoizedProvider.of(new DeferredSourceFactory(this.configuredStore, ExecutorFactory.create()));
        this.deferredFactory = new DeferredFactoryBinding(executorSetFactory, this.executorPool, ExecutorFactory.create());
        this.consentHandler = new ConsentHandlerFactory(adFormat);
        this.consentStore = new ConsentStoreFactory(adFormat);
        this.clipFactory = new ClipFactoryBinding(nSettings, this.requestParamsStore);
        this.videoRenderer = MemoizedProvider.of(new VideoRendererFactory(this.configuredStore, ExecutorFactory.create()));
        this.videoLoader = new VideoLoaderFactory(executorSetFactory, this.executorPool, ExecutorFactory.create());
        this.videoHelper = new VideoHelperFactory(adFormat);
        this.videoFactory = new VideoFactoryBinding(adFormat);
        this.videoBridge = new VideoBridgeFactory(adFormat);
        this.videoListener = new VideoListenerFactory(adFormat);
        this.videoTracker = MemoizedProvider.of(new VideoTrackerFactory(nSettings, this.requestParamsStore));
        // Reads eventQueue from initialize, which eventQueueSource also wraps.
        this.audioRouter = MemoizedProvider.of(new AudioRouterFactory(this.eventQueue));
        this.audioSource = MemoizedProvider.of(new AudioSourceFactory(this.configuredStore, ExecutorFactory.create()));
        // Reuses the monitorSignal and cacheSignal bindings from initialize, as pipelineSignal
        // does.
        this.audioWriter = MemoizedProvider.of(new AudioWriterFactory(this.monitorSignal, ExecutorFactory.create(), this.cacheSignal));
        this.audioLoader = new AudioLoaderFactory(executorSetFactory, this.executorPool, ExecutorFactory.create());
        this.audioHelper = new AudioHelperFactory(adFormat);
        this.audioFactory = new AudioFactoryBinding(adFormat);
        // Reads trackProvider from initialize, the same binding trackSignal uses at the start of
        // the constructor.
        this.audioTrack = MemoizedProvider.of(new AudioTrackFactory(this.trackProvider, ExecutorFactory.create()));
        this.audioMapSource = new AudioMapSourceFactory(executorSetFactory, this.executorPool, ExecutorFactory.create());
        this.audioMapFormat = new AudioMapFormatFactory(adFormat);
        // No plain adds and two addAll calls, matching the sizes. audioMap consumes the finished
        // set.
        final ProviderSetBuilder audioMapBuilder = ProviderSet.builder(0, 2);
        audioMapBuilder.addAll(this.audioMapSource);
        audioMapBuilder.addAll(this.audioMapFormat);
        this.audioMapSet = audioMapBuilder.build();
        this.audioMap = MemoizedProvider.of(new AudioMapFactory(this.audioMapSet));
        this.displayRouter = new DisplayRouterFactory(adFormat);
        this.displayListener = new DisplayListenerFactory(adFormat);
        this.displayWriter = new DisplayWriterFactory(adFormat);
        this.displayResolverSource = new DisplayResolverSourceFactory(adFormat);
        // A set with a single addAll member, wrapped by displayResolver.
        final ProviderSetBuilder displayResolverBuilder = ProviderSet.builder(0, 1);
        displayResolverBuilder.addAll(this.displayResolverSource);
        this.displayResolverSet = displayResolverBuilder.build();
        this.displayResolver = MemoizedProvider.of(new DisplayResolverFactory(this.displayResolverSet));
        this.nativeRouter = new NativeRouterFactory(adFormat);
        this.nativeAdLoader = new NativeAdLoaderFactory(adFormat);
    }

    /**
     * Resolves localeProvider through get() and casts the result to AppConfig. If the binding
     * yields another type, the cast throws ClassCastException.
     */
    @Override
    public final AppConfig createConfig() {
        return (AppConfig) this.localeProvider.get();
    }

    /**
     * Resolves the adLoaderProvider binding built over adFormat and the seven-member adSignalsSet.
     */
    @Override
    public final AdLoader createLoader() {
        return (AdLoader) this.adLoaderProvider.get();
    }

    /**
     * Resolves loaderPipeline, the binding that gathers the request, network and reporting chains.
     */
    @Override
    public final AdLoaderPipeline createSignals() {
        return (AdLoaderPipeline) this.loaderPipeline.get();
    }

    /**
     * Creates a new AppComponent2 on every call. It receives the app component, this registry, the
     * request and the listener wrapper, with null as the last argument.
     */
    @Override
    public final AbstractAdSignalState createAd(final RequestInfo requestInfo, final ListenerWrapper listenerWrapper) {
        return new AppComponent2(this.appComponent, this.self, requestInfo, listenerWrapper, null);
    }

    // Builds the providers that the constructor's bindings depend on.
    public final void initialize(final SettingsModule nSettings, final Placeholder7 placeholder7, final ConfigFactory configFactory, final ExecutorSetFactory executorSetFactory, final AdFormat3 adFormat, final RequestSnapshot requestSnapshot, final EventBus eventBus, final ClockSource clockSource, final AdapterStatusPair adapterStatus, final AdConfig4 adConfig, final NativeContext nativeContext) {
        // Wrapped so that placeholderSignal and deviceSignals share one binding over app storage
        // and the config provider source.
        this.placeholderSource = MemoizedProvider.of(new PlaceholderSourceFactory(AppComponent4.getStorageProvider(this.appComponent), AppComponent4.getConfigProviderSource(this.appComponent)));
        this.placeholderSignal = new PlaceholderSignalFactory(placeholder7, this.placeholderSource);
        // storageReader feeds signalStore here and adRequest near the end of initialize.
        this.storageReader = new StorageReaderFactory(AppComponent4.getStorageProvider(this.appComponent));
        // Built from a no-argument factory. signalStore, displayCache, displaySignals and
        // adRequest all share it.
        this.displayProvider = MemoizedProvider.of(DisplayProviderFactory.create());
        // signalStore feeds configuredStore, and later stageTaskRunner and the constructor's
        // adapterManager.
        this.signalStore = MemoizedProvider.of(new SignalStoreFactory(AppComponent4.getStorageProvider(this.appComponent), this.storageReader, AppComponent4.getPreferencesProvider(this.appComponent), DefaultsFactory.create(), this.displayProvider));
        // adConfig may be null, which is why it goes through Instances.ofNullable. The field is
        // assigned inside the expression and the same object is cast to InstanceProvider for local
        // use.
        final InstanceProvider adConfigProvider = (InstanceProvider) (this.adConfigInstance = Instances.ofNullable(adConfig));
        // Combines signalStore with the possibly empty adConfig binding. Six signal or renderer
        // bindings read it, each paired with a new ExecutorFactory.
        this.configuredStore = MemoizedProvider.of(new ConfiguredStoreFactory(this.signalStore, adConfigProvider));
        this.storeSignal = MemoizedProvider.of(new StoreSignalFactory(this.configuredStore, ExecutorFactory.create()));
        // One SourceHolder over the request snapshot serves as contextProvider, unwrapped, and as
        // the source for factoryProvider, lifecycleMonitor and loadTracker.
        final SourceHolder source = new SourceHolder(requestSnapshot);
        this.contextProvider = source;
        this.factoryProvider = MemoizedProvider.of(new FactoryProviderBinding(source));
        // Reads factoryProvider, so that must be assigned first. monitorSignal, listenerRegistry,
        // deviceSignals and the constructor's requestConfig all read lifecycleMonitor.
        this.lifecycleMonitor = MemoizedProvider.of(new LifecycleMonitorFactory(AppComponent4.getMonitorProvider(this.appComponent), AppComponent4.getConfigProviderSource(this.appComponent), source, this.factoryProvider, ExecutorHandle.create()));
        this.monitorSignal = MemoizedProvider.of(new MonitorSignalFactory(this.lifecycleMonitor, AppComponent4.getMonitorProvider(this.appComponent)));
        this.displayCache = MemoizedProvider.of(new DisplayCacheFactory(this.displayProvider));
        // Must follow displayCache, which it takes. It pairs with monitorSignal in combinedSignal,
        // pipelineSignal and audioWriter.
        this.cacheSignal = MemoizedProvider.of(new CacheSignalFactory(this.displayCache, AppComponent4.getSyncCoordinator(this.appComponent), AppComponent4.getConfigProviderSource(this.appComponent)));
        this.combinedSignal = MemoizedProvider.of(new CombinedSignalFactory(this.monitorSignal, ExecutorFactory.create(), this.cacheSignal));
        // One executor pool is shared by every binding built from executorSetFactory, executorPool
        // and an ExecutorFactory, in both initialize and the constructor.
        this.executorPool = MemoizedProvider.of(new ExecutorPoolFactory(AppComponent4.getPageProvider(this.appComponent), AppComponent4.getComponentProvider(this.appComponent)));
        this.executorSignal = new ExecutorSignalFactory(executorSetFactory, this.executorPool, ExecutorFactory.create());
        this.formatSignal = new FormatSignalFactory(adFormat);
        // The same tracker binding backs trackerSignal, the constructor's loadTrackerSignal, and
        // every AdScheduler that buildSignalHelper creates.
        this.loadTracker = MemoizedProvider.of(new LoadTrackerFactory(AppComponent4.getEventProvider(this.appComponent), source, this.factoryProvider));
        this.trackerSignal = new TrackerSignalFactory(this.loadTracker, ExecutorFactory.create());
        this.signalsTask = MemoizedProvider.of(SignalsTaskFactory.create());
        this.rendererTask = MemoizedProvider.of(RendererTaskFactory.create());
        // Two entries keyed by AdStage. stageTaskRunner looks tasks up by these enum values.
        final ProviderMapBuilder stageTasks = ProviderMap.builder(2);
        stageTasks.put(AdStage.SIGNALS, this.signalsTask);
        stageTasks.put(AdStage.RENDERER, this.rendererTask);
        final ProviderMap stageTaskMap = (ProviderMap) (this.stageTasksMap = stageTasks.build());
        // Left as a bare factory over signalStore and the stage map. stageSignal wraps it and
        // joins settingsSourcesSet through addAll.
        this.stageTaskRunner = new StageTaskRunnerFactory(this.signalStore, stageTaskMap);
        this.stageSignal = MemoizedProvider.of(new StageSignalFactory(ExecutorFactory.create(), this.stageTaskRunner));
        // Two no-argument listener factories added as plain members, matching the sizes two and
        // zero.
        final ProviderSetBuilder lifecycleListeners = ProviderSet.builder(2, 0);
        lifecycleListeners.add(PrimaryListenerFactory.create());
        lifecycleListeners.add(SecondaryListenerFactory.create());
        final ProviderSet lifecycleListenerSet = (ProviderSet) (this.lifecycleListenersSet = lifecycleListeners.build());
        // Combines lifecycleMonitor, the two lifecycle listeners and the app's ads service
        // provider.
        this.listenerRegistry = MemoizedProvider.of(new ListenerRegistryFactory(this.lifecycleMonitor, lifecycleListenerSet, AppComponent4.getAdsServiceProvider(this.appComponent)));
        final ProviderSetBuilder cacheListeners = ProviderSet.builder(1, 0);
        cacheListeners.add(CacheListenerFactory.create());
        final ProviderSet cacheListenerSet = (ProviderSet) (this.cacheListenersSet = cacheListeners.build());
        // Uses displayCache, so cache listeners see the same cache that cacheSignal reads.
        this.cacheListenerRegistry = MemoizedProvider.of(new CacheListenerRegistryFactory(cacheListenerSet, this.displayCache));
        // Joins the listener and cache registries into one signal, which is a plain member of
        // settingsSourcesSet.
        this.registrySignal = MemoizedProvider.of(new RegistrySignalFactory(this.listenerRegistry, ExecutorFactory.create(), this.cacheListenerRegistry));
        this.executorStats = new ExecutorStatsFactory(executorSetFactory, this.executorPool, ExecutorFactory.create());
        this.sessionStore = MemoizedProvider.of(SessionStoreFactory.create());
        // The app info chain assigns each field and keeps the same object in a concretely typed
        // local, passing it straight into the next factory: appInfo, then appInfoReader, then
        // appInfoSignal, then sessionSignal.
        final AppInfoFactory appInfoFactory = (AppInfoFactory) (this.appInfo = new AppInfoFactory(AppComponent4.getStorageProvider(this.appComponent)));
        final AppInfoReaderFactory appInfoReaderFactory = (AppInfoReaderFactory) (this.appInfoReader = new AppInfoReaderFactory(appInfoFactory, AppComponent4.getPackageProvider(this.appComponent)));
        final AppInfoSignalFactory appInfoSignalFactory = (AppInfoSignalFactory) (this.appInfoSignal = new AppInfoSignalFactory(appInfoReaderFactory, AppComponent4.getListenerProvider(this.appComponent)));
        // sessionStore also feeds the constructor's networkLoader and the trackSource at the end
        // of initialize.
        final SessionSignalFactory sessionSignalFactory = (SessionSignalFactory) (this.sessionSignal = new SessionSignalFactory(this.sessionStore, appInfoSignalFactory));
        this.sessionSignalSource = MemoizedProvider.of(new SessionSignalSourceFactory(sessionSignalFactory, ExecutorFactory.create()));
        // Two addAll members, stageSignal and executorStats, and two plain adds, matching
        // builder(2, 2).
        final ProviderSetBuilder settingsSources = ProviderSet.builder(2, 2);
        settingsSources.addAll(this.stageSignal);
        settingsSources.add(this.registrySignal);
        settingsSources.addAll(this.executorStats);
        settingsSources.add(this.sessionSignalSource);
        final ProviderSet settingsSourceSet = (ProviderSet) (this.settingsSourcesSet = settingsSources.build());
        this.adSettings = new AdSettingsFactory(settingsSourceSet);
        // settingsLoader feeds configSettings and adRequest here, and seven bindings in the
        // constructor, including requestLoader and loaderPipeline.
        this.settingsLoader = MemoizedProvider.of(new SettingsLoaderFactory(ExecutorFactory.create(), AppComponent4.getSchedulerProvider(this.appComponent), this.adSettings));
        // Kept in a local and stored in configStoreProvider, so configReader, configCache and
        // configSettings share one store binding.
        final Provider2 configStore = MemoizedProvider.of(new ConfigStoreFactory(requestSnapshot, AppComponent4.getStorageProvider(this.appComponent)));
        this.configStoreProvider = configStore;
        final ConfigReaderFactory configReaderFactory = (ConfigReaderFactory) (this.configReader = new ConfigReaderFactory(configStore));
        this.configCache = MemoizedProvider.of(new ConfigCacheFactory(configStore, configReaderFactory));
        this.configSettings = MemoizedProvider.of(new ConfigSettingsFactory(this.settingsLoader, configStore));
        // attributionSignals is the one member that deviceSignalsSet takes through addAll.
        final AttributionSourceFactory attributionSourceFactory = (AttributionSourceFactory) (this.attributionSource = new AttributionSourceFactory(ExecutorFactory.create()));
        this.attributionSignals = new AttributionSignalsFactory(attributionSourceFactory, AppComponent4.getSchedulerProvider(this.appComponent));
        this.requestParamsSource = MemoizedProvider.of(new RequestParamsSourceFactory(AppComponent4.getAdsServiceProvider(this.appComponent), AppComponent4.getConfigProviderSource(this.appComponent), this.contextProvider));
        // requestParamsStore depends on requestParamsSource, which in turn depends on
        // contextProvider. Both precede snapshotParams and deviceSignals.
        final Provider2 paramsStore = MemoizedProvider.of(new RequestParamsStoreFactory(AppComponent4.getAdsServiceProvider(this.appComponent), this.requestParamsSource));
        this.requestParamsStore = paramsStore;
        this.snapshotParams = new SnapshotParamsFactory(requestSnapshot, paramsStore);
        // Eight inputs, among them snapshotParams, placeholderSource and lifecycleMonitor, so it
        // must follow all three.
        this.deviceSignals = new DeviceSignalsFactory(AppComponent4.getStorageProvider(this.appComponent), this.snapshotParams, AppComponent4.getLoggerProvider(this.appComponent), paramsStore, this.placeholderSource, this.contextProvider, this.lifecycleMonitor, AppComponent4.getCacheProviderSource(this.appComponent));
        this.localeSignals = new LocaleSignalsFactory(AppComponent4.getLocaleProviderOf(this.appComponent), this.contextProvider, AppComponent4.getStorageProvider(this.appComponent), AppComponent4.getContextProvider(this.appComponent));
        this.paramsSignals = new ParamsSignalsFactory(AppComponent4.getAdsServiceProvider(this.appComponent), this.contextProvider);
        // A one-member set holding a fresh ExecutorHandle, read by both handleSignals and
        // handleStatusSignals.
        final ProviderSetBuilder executorHandles = ProviderSet.builder(1, 0);
        executorHandles.add(ExecutorHandle.create());
        this.executorHandlesSet = executorHandles.build();
        this.handleSignals = new HandleSignalsFactory(ExecutorFactory.create(), AppComponent4.getStorageProvider(this.appComponent), this.executorHandlesSet);
        this.jobSignals = new JobSignalsFactory(ExecutorFactory.create(), AppComponent4.getHttpClientProvider(this.appComponent), AppComponent4.getLifecycleProvider(this.appComponent), AppComponent4.getParserProvider(this.appComponent));
        this.configSignals = new ConfigSignalsFactory(this.configStoreProvider, ExecutorFactory.create());
        this.handleStatusSignals = new HandleStatusSignalsFactory(this.executorHandlesSet);
        // The snapshot bundle factory reaches the device signal set only through BundleSupplier.
        final SnapshotBundleFactory snapshotBundleFactory = (SnapshotBundleFactory) (this.snapshotBundle = new SnapshotBundleFactory(requestSnapshot));
        this.bundleSupplier = new BundleSupplier(snapshotBundleFactory);
        this.contextSignals = new ContextSignalsFactory(AppComponent4.getStorageProvider(this.appComponent), ExecutorFactory.create());
        this.configStateSignals = new ConfigStateSignalsFactory(this.configReader, this.configCache, AppComponent4.getStorageProvider(this.appComponent));
        this.adConfigSignals = new AdConfigSignalsFactory(this.adConfigInstance);
        this.versionSignals = new VersionSignalsFactory(ExecutorFactory.create(), this.contextProvider, AppComponent4.getPreferencesProvider(this.appComponent), AppComponent4.getConfigProviderSource(this.appComponent));
        this.packageSignals = new PackageSignalsFactory(ExecutorFactory.create(), AppComponent4.getStorageProvider(this.appComponent));
        // timerStore is assigned inside the first argument. Java evaluates arguments left to
        // right, so the field is set before the second ExecutorFactory.create() call and before
        // TimerSignalsFactory is constructed.
        this.timerSignals = new TimerSignalsFactory(this.timerStore = MemoizedProvider.of(new TimerStoreFactory(AppComponent4.getTimerProvider(this.appComponent), AppComponent4.getStorageProvider(this.appComponent), ExecutorFactory.create())), ExecutorFactory.create());
        this.networkSignals = new NetworkSignalsFactory(ExecutorFactory.create(), AppComponent4.getStorageProvider(this.appComponent), AppComponent4.getPreferencesProvider(this.appComponent), AppComponent4.getDeviceProvider(this.appComponent));
        this.batterySignals = new BatterySignalsFactory(ExecutorFactory.create(), AppComponent4.getStorageProvider(this.appComponent));
        this.screenSignals = new ScreenSignalsFactory(ExecutorFactory.create());
        this.audioSignals = new AudioSignalsFactory(AppComponent4.getNetworkProvider(this.appComponent), ExecutorFactory.create(), AppComponent4.getStorageProvider(this.appComponent));
        this.memorySignals = new MemorySignalsFactory(ExecutorFactory.create());
        this.reporterSignals = new ReporterSignalsFactory(AppComponent4.getReporterProvider(this.appComponent));
        this.storageSignals = new StorageSignalsFactory(ExecutorFactory.create(), AppComponent4.getContextProvider(this.appComponent));
        // Wrapped HTTP client binding used by appSettingsSignals here and by the constructor's
        // httpRequest.
        this.httpClient = MemoizedProvider.of(new HttpClientFactory(AppComponent4.getHttpClientProvider(this.appComponent)));
        this.appSettingsSignals = new AppSettingsSignalsFactory(ExecutorFactory.create(), AppComponent4.getSchedulerProvider(this.appComponent), ExecutorHandle.create(), AppComponent4.getClockProvider(this.appComponent), this.configStoreProvider, this.contextProvider, this.httpClient, AppComponent4.getHttpClientProvider(this.appComponent), AppComponent4.getServiceProvider(this.appComponent));
        this.permissionSignals = new PermissionSignalsFactory(ExecutorFactory.create(), AppComponent4.getStorageProvider(this.appComponent));
        // nativeContext may be null, which is why it goes through Instances.ofNullable, as
        // adConfig does.
        final InstanceProvider nativeContextProvider = (InstanceProvider) (this.nativeContextInstance = Instances.ofNullable(nativeContext));
        this.nativeSignals = new NativeSignalsFactory(nativeContextProvider);
        this.displaySignals = new DisplaySignalsFactory(this.displayProvider, this.factoryProvider);
        this.schedulerSignals = new SchedulerSignalsFactory(ExecutorFactory.create(), AppComponent4.getJobProvider(this.appComponent), this.contextProvider, ExecutorHandle.create());
        this.eventSignals = new EventSignalsFactory(ExecutorFactory.create(), AppComponent4.getEventProvider(this.appComponent));
        this.orientationSignals = new OrientationSignalsFactory(ExecutorFactory.create(), AppComponent4.getSchedulerProvider(this.appComponent), ExecutorHandle.create(), this.configStoreProvider, this.contextProvider, AppComponent4.getComponentProvider(this.appComponent));
        this.sourceSignals = new SourceSignalsFactory(ExecutorFactory.create(), this.contextProvider);
        this.reporterStateSignals = new ReporterStateSignalsFactory(AppComponent4.getStorageProvider(this.appComponent), AppComponent4.getContextProvider(this.appComponent), AppComponent4.getSchedulerProvider(this.appComponent), ExecutorFactory.create());
        this.notifierSignals = new NotifierSignalsFactory(ExecutorFactory.create(), this.contextProvider, AppComponent4.getVersionProvider(this.appComponent));
        this.appStateSignals = new AppStateSignalsFactory(AppComponent4.getStorageProvider(this.appComponent));
        this.localeStateSignals = new LocaleStateSignalsFactory(AppComponent4.getStorageProvider(this.appComponent), ExecutorFactory.create(), this.contextProvider, AppComponent4.getPreferencesProvider(this.appComponent));
        this.timeSignals = new TimeSignalsFactory(ExecutorFactory.create());
        this.topicsClient = new TopicsClientFactory(AppComponent4.getStorageProvider(this.appComponent));
        this.topicsSignals = new TopicsSignalsFactory(AppComponent4.getListenerProvider(this.appComponent), AppComponent4.getStorageProvider(this.appComponent), ExecutorFactory.create(), AppComponent4.getSchedulerProvider(this.appComponent), this.topicsClient, this.contextProvider);
        // One addAll and thirty-seven plain adds follow, matching builder(37, 1). Adding a signal
        // means adjusting the first count.
        final ProviderSetBuilder deviceSignalsBuilder = ProviderSet.builder(37, 1);
        deviceSignalsBuilder.addAll(this.attributionSignals);
        deviceSignalsBuilder.add(this.deviceSignals);
        deviceSignalsBuilder.add(this.localeSignals);
        deviceSignalsBuilder.add(this.paramsSignals);
        deviceSignalsBuilder.add(this.handleSignals);
        deviceSignalsBuilder.add(this.jobSignals);
        deviceSignalsBuilder.add(this.configSignals);
        deviceSignalsBuilder.add(this.handleStatusSignals);
        deviceSignalsBuilder.add(this.bundleSupplier);
        deviceSignalsBuilder.add(this.contextSignals);
        deviceSignalsBuilder.add(this.configStateSignals);
        deviceSignalsBuilder.add(this.adConfigSignals);
        deviceSignalsBuilder.add(this.versionSignals);
        deviceSignalsBuilder.add(this.packageSignals);
        deviceSignalsBuilder.add(this.timerSignals);
        deviceSignalsBuilder.add(this.networkSignals);
        // This member and the consent provider below come straight from appComponent rather than
        // from a field of this class.
        deviceSignalsBuilder.add(AppComponent4.getLocaleProviderOf(this.appComponent));
        deviceSignalsBuilder.add(this.batterySignals);
        deviceSignalsBuilder.add(AppComponent4.getConsentProviderOf(this.appComponent));
        deviceSignalsBuilder.add(this.screenSignals);
        deviceSignalsBuilder.add(this.audioSignals);
        deviceSignalsBuilder.add(this.memorySignals);
        deviceSignalsBuilder.add(this.reporterSignals);
        deviceSignalsBuilder.add(this.storageSignals);
        deviceSignalsBuilder.add(this.appSettingsSignals);
        deviceSignalsBuilder.add(this.permissionSignals);
        deviceSignalsBuilder.add(this.nativeSignals);
        deviceSignalsBuilder.add(this.displaySignals);
        deviceSignalsBuilder.add(this.schedulerSignals);
        deviceSignalsBuilder.add(this.eventSignals);
        deviceSignalsBuilder.add(this.orientationSignals);
        deviceSignalsBuilder.add(this.sourceSignals);
        deviceSignalsBuilder.add(this.reporterStateSignals);
        deviceSignalsBuilder.add(this.notifierSignals);
        deviceSignalsBuilder.add(this.appStateSignals);
        deviceSignalsBuilder.add(this.localeStateSignals);
        deviceSignalsBuilder.add(this.timeSignals);
        deviceSignalsBuilder.add(this.topicsSignals);
        this.deviceSignalsSet = deviceSignalsBuilder.build();
        // Assigned late in initialize; nothing earlier in initialize reads it. It must stay before
        // signalCollector, and the constructor reads it in requestConfig, contextFactory,
        // requestLoader, networkLoader and pingReporter.
        this.localeProvider = MemoizedProvider.of(new LocaleProviderFactory(AppComponent4.getDispatcherProvider(this.appComponent)));
        // Consumes the device signal set and localeProvider, so it cannot move above either.
        this.signalCollector = new SignalCollectorFactory(AppComponent4.getStorageProvider(this.appComponent), ExecutorFactory.create(), this.deviceSignalsSet, this.localeProvider, AppComponent4.getContentProvider(this.appComponent));
        // eventQueue feeds eventQueueSource here and the constructor's audioRouter.
        this.eventQueue = MemoizedProvider.of(new EventQueueFactory(AppComponent4.getAdsServiceProvider(this.appComponent), AppComponent4.getCacheProviderSource(this.appComponent), this.contextProvider, this.factoryProvider));
        this.eventQueueSource = MemoizedProvider.of(new EventQueueSourceFactory(this.eventQueue));
        // No plain adds and one addAll, matching builder(0, 1). eventQueueRegistry is its only
        // consumer.
        final ProviderSetBuilder eventQueueBuilder = ProviderSet.builder(0, 1);
        eventQueueBuilder.addAll(this.eventQueueSource);
        final ProviderSet eventQueues = (ProviderSet) (this.eventQueueSet = eventQueueBuilder.build());
        this.eventQueueRegistry = MemoizedProvider.of(new EventQueueRegistryFactory(eventQueues));
        // Twelve dependencies, including signalCollector and eventQueueRegistry built just above.
        // It must follow both and precede trackSource.
        this.adRequest = new AdRequestFactory(this.settingsLoader, AppComponent4.getPreferencesProvider(this.appComponent), this.configReader, this.storageReader, ConfigDefaultsFactory.create(), this.configCache, this.configSettings, AppComponent4.getListenerProvider(this.appComponent), this.displayProvider, this.signalCollector, this.contextProvider, this.eventQueueRegistry);
        // Takes adRequest, sessionStore and appInfoReader, so it can only be built once those
        // exist.
        final TrackSourceFactory trackSourceFactory = (TrackSourceFactory) (this.trackSource = new TrackSourceFactory(AppComponent4.getStorageProvider(this.appComponent), this.adRequest, this.sessionStore, this.appInfoReader, AppComponent4.getListenerProvider(this.appComponent)));
        // The last assignment in initialize. The constructor reads it immediately afterwards to
        // build trackSignal.
        this.trackProvider = MemoizedProvider.of(new TrackProviderFactory(trackSourceFactory, AppComponent4.getListenerProvider(this.appComponent)));
    }
}
