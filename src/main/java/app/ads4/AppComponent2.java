/*
 * Wires a per-session graph of ad providers and hands out ad session, tracker, renderer and loader
 * objects from it. The constructor builds each Provider2 field from four inputs: the app-wide
 * AppComponent4, the session's AdComponentRegistry, the AdLoadParams settings and the
 * ListenerWrapper. Providers are created in dependency order, and many are wrapped with
 * Providers.memoize. Groups of them are collected by SetBuilder into set providers, and each set
 * feeds one factory. The constructor calls get() on none of them; the overridden accessors do,
 * either returning one provider's value or, in createAdTracker and the two loader methods,
 * combining several into a new object per call.
 */
package app.ads4;

import android.content.Context;

import java.util.Set;

/**
 * All state sits in public final fields assigned once in the constructor, so an instance is
 * complete when construction returns; the accessors below implement AbstractAdSignalState.
 */
public final class AppComponent2 extends AbstractAdSignalState {
  public final AppComponent2 self = this;
  /**
   * App-wide module; its static accessors such as getStorageProvider and getExecutorProvider
   * supply shared sources to the constructor and to createAdTracker.
   */
  public final AppComponent4 appModule;
  /**
   * Session module; its static accessors supply the context, request options, display router and
   * the optional set members, and createAdTracker reads its context holder, event factory and
   * build-signal helper.
   */
  public final AdComponentRegistry sessionModule;
  /**
   * Created by the constructor itself, not passed in, so each component owns its own EventBus,
   * Clock, Logger and Analytics.
   */
  public final EventBus eventBus;
  public final Clock clock;
  /**
   * Read while wiring by SessionProvider, AdRequestSupplier, RequestSlotProvider and ClockHolder,
   * and again on each createAdTracker call for adapter status, slot, ad id and slot config.
   */
  public final AdLoadParams settings;
  /**
   * Handed to the non-memoized view, reader, listener, command, cookie and other providers, and
   * queried directly by createAdTracker for the overlay message, signal set and tracker options.
   */
  public final ListenerWrapper platformInfo;
  public final Logger logger;
  public final Analytics analytics;
  /**
   * Settings exposed as a provider so factories can take AdLoadParams like any other dependency;
   * many of the factories below receive it.
   */
  public final Provider2 loadParamsProvider;
  public final Provider2 signalProvider;
  public final Provider2 eventProvider;
  public final Provider2 telemetryProvider;
  public final Provider2 parserProvider;
  public final Provider2 configProvider;
  public final Provider2 requestProvider;
  public final Provider2 pageProvider;
  public final Provider2 workerProvider;
  public final Provider2 sessionRegistry;
  public final Provider2 viewProvider;
  public final Provider2 bannerProvider;
  public final Provider2 clockProvider;
  /**
   * Each field filled from SetBuilder.build() is passed to exactly one factory in this class.
   */
  public final Provider2 signalSet;
  public final Provider2 signalsProvider;
  /**
   * One EmptyProvider shared by seven factories, each pairing it with an executor source from
   * appModule; createAdTracker reads it as the AdListenerBroadcaster.
   */
  public final Provider2 emptyProvider;
  public final Provider2 bridgeProvider;
  public final Provider2 requestSupplier;
  public final Provider2 slotProvider;
  public final Provider2 appModuleProvider;
  public final Provider2 emptyList;
  public final Provider2 loaderProvider;
  public final Provider2 servicesProvider;
  public final Provider2 readerProvider;
  public final Provider2 builderProvider;
  public final Provider2 cacheProvider;
  public final Provider2 featureProvider;
  public final Provider2 taskProvider;
  public final Provider2 routeProvider;
  public final Provider2 pyProvider;
  public final Provider2 bundleProvider;
  public final Provider2 tokenProvider;
  public final Provider2 executorProvider;
  public final Provider2 loaderSet;
  public final Provider2 cacheFactory;
  public final Provider2 rewardFactory;
  public final Provider2 overlayProvider;
  public final Provider2 eventFactory;
  public final Provider2 rendererFactory;
  public final Provider2 listenerProvider;
  public final Provider2 dataSet;
  public final Provider2 playbackFactory;
  public final Provider2 clockHolder;
  public final Provider2 requestFactory;
  public final Provider2 commandProvider;
  public final Provider2 signalSourceProvider;
  public final Provider2 holderProvider;
  public final Provider2 settingsFactory;
  public final Provider2 sessionProvider;
  public final Provider2 displaySet;
  public final Provider2 unitFactory;
  public final Provider2 stateFactory;
  public final Provider2 windowProvider;
  public final Provider2 networkProvider;
  public final Provider2 logFactory;
  public final Provider2 flagProvider;
  public final Provider2 videoSet;
  public final Provider2 binderFactory;
  public final Provider2 handlerProvider;
  public final Provider2 audioSet;
  public final Provider2 trackerFactory;
  public final Provider2 dataFactory;
  public final Provider2 registryProvider;
  public final Provider2 nativeSet;
  public final Provider2 bridgeHolder;
  public final Provider2 scopeFactory;
  public final Provider2 deferredSet;
  public final Provider2 policyProvider;
  public final Provider2 displayFactory;
  public final Provider2 metaProvider;
  public final Provider2 inspectorProvider;
  public final Provider2 cookieProvider;
  public final Provider2 pageSet;
  public final Provider2 eventsProvider;
  public final Provider2 packetProvider;
  public final Provider2 pixelProvider;
  public final Provider2 ownerProvider;
  public final Provider2 originFactory;
  public final Provider2 webViewProvider;
  public final Provider2 renderSet;
  public final Provider2 hostProvider;
  public final Provider2 outputSet;
  public final Provider2 shellProvider;
  public final Provider2 streamFactory;
  public final Provider2 engineProvider;
  public final Provider2 bridgeSet;
  public final Provider2 setProvider;
  public final Provider2 headerProvider;
  public final Provider2 identityProvider;
  public final Provider2 rectProvider;
  public final Provider2 serviceFactory;
  public final Provider2 sinkProvider;
  public final Provider2 dispatchSet;
  public final Provider2 slotFactory;
  public final Provider2 readerSourceProvider;
  public final Provider2 retrySet;
  public final Provider2 dispatchFactory;
  public final Provider2 modelFactory;
  public final Provider2 channelProvider;
  public final Provider2 measureProvider;
  public final Provider2 trackSet;
  public final Provider2 policyFactory;
  public final Provider2 lifecycleProvider;
  public final Provider2 signalsSourceProvider;
  public final Provider2 tagProvider;
  public final Provider2 engineSet;
  public final Provider2 pipelineProvider;
  public final Provider2 schedulerFactory;
  public final Provider2 delegateFactory;
  public final Provider2 pingProvider;
  public final Provider2 playerSet;
  public final Provider2 videoProvider;
  public final Provider2 sessionFactory;

  /**
   * Statement order is the dependency order: each constructor call receives fields or locals
   * assigned above it, and reading a final field through this before its assignment would yield
   * null. Several results are kept both in a field and in a local (worker, emptyListSource,
   * loader, unit, binder, policy, host, pipeline, scheduler, delegate, video), and
   * AdSessionFactory, built last, takes those locals.
   */
  public AppComponent2(AppComponent4 appModule, AdComponentRegistry sessionModule,
      AdLoadParams settings, ListenerWrapper platformInfo, ModuleParams moduleParams) {
    this.appModule = appModule;
    this.sessionModule = sessionModule;
    // eventBus later reaches EventProvider, AdDisplayFactory and AdPixelProvider; clock reaches
    // ClockProvider, logger AdDelegateFactory and analytics AdSchedulerFactory.
    this.eventBus = new EventBus();
    this.clock = new Clock();
    this.settings = settings;
    this.platformInfo = platformInfo;
    this.logger = new Logger();
    this.analytics = new Analytics();
    this.loadParamsProvider = new SessionProvider(settings);
    // Module accessors return providers, not values; the signal provider combines the session's
    // context source with load params and the app's dispatch source, and eventProvider pairs it
    // with eventBus.
    Provider2 contextSource = AdComponentRegistry.getContextProvider(sessionModule);
    Provider2 dispatchSource = AppComponent4.getDispatchProvider(appModule);
    this.signalProvider = Providers.memoize(new SignalProvider(contextSource, loadParamsProvider, dispatchSource));
    this.eventProvider = Providers.memoize(new EventProvider(eventBus, this.signalProvider));
    Provider2 telemetrySource = AppComponent4.getModelProvider(appModule);
    this.telemetryProvider = Providers.memoize(new TelemetryProvider(telemetrySource));
    // The parser needs only load params and is shared by configProvider and by the session
    // registry, event, origin and signals factories, each of which also takes workerProvider and
    // its own Absent.
    this.parserProvider = Providers.memoize(new ResponseJsonParser_Factory(loadParamsProvider));
    Provider2 prefs = AppComponent4.getPreferencesProvider(appModule);
    ClockSource clockSource = ClockSource.create();
    // Config combines stored preferences, the parser and a ClockSource; requestProvider and
    // pageProvider both build on it, and both feed the worker.
    this.configProvider = Providers.memoize(new ConfigProvider(prefs, parserProvider, clockSource));
    Provider2 storage = AppComponent4.getStorageProvider(appModule);
    this.requestProvider = Providers.memoize(new ServiceFactory(storage, configProvider));
    TimeSource timeSource = TimeSource.create();
    this.pageProvider = Providers.memoize(new PageProvider(configProvider, telemetryProvider, timeSource));
    Provider2 executor = AppComponent4.getExecutorProvider(appModule);
    Provider2 adsService = AppComponent4.getAdsServiceProvider(appModule);
    Provider2 worker;
    // Assigned to the field and to the local worker in one expression; besides the telemetry,
    // request and page providers it takes the app's executor and ads service, so all five must
    // exist before this line.
    this.workerProvider = worker = Providers.memoize(new WorkerProvider(telemetryProvider, requestProvider, executor, pageProvider, adsService));
    Absent absent = Absent.create();
    this.sessionRegistry = Providers.memoize(new SessionRegistry(workerProvider, absent, parserProvider));
    // Unmemoized chain: the view provider reads platformInfo, the banner provider wraps it, and
    // the clock provider pairs that with clock before joining signalSet as a required member;
    // viewProvider is also reused by the builder and renderer factories.
    this.viewProvider = new ViewProvider(platformInfo);
    this.bannerProvider = new BannerProvider(viewProvider);
    this.clockProvider = new ClockProvider(clock, bannerProvider);
    Logger loggerRef = logger;
    // The two arguments equal the number of addRequired and addOptional calls that follow, here 2
    // and 3; every SetBuilder below keeps that pairing, so adding or removing a member changes the
    // matching count.
    SetBuilder signalSetBuilder = SetBuilders.create(2, 3);
    signalSetBuilder.addOptional(AdComponentRegistry.getSessionInfo(sessionModule));
    signalSetBuilder.addOptional(AdComponentRegistry.getAdRequest(sessionModule));
    signalSetBuilder.addRequired(eventProvider);
    signalSetBuilder.addOptional(sessionRegistry);
    signalSetBuilder.addRequired(clockProvider);
    this.signalSet = signalSetBuilder.build();
    // signalsProvider is the only consumer of signalSet; getAdSource returns its value,
    // createAdTracker reads it again as the AdSource, and AdModelFactory receives it through the
    // local signals.
    this.signalsProvider = Providers.memoize(new SignalsFactory(signalSet));
    this.emptyProvider = Providers.memoize(EmptyProvider.create());
    Provider2 bridgeSource = AppComponent4.getExecutorProvider(appModule);
    this.bridgeProvider = Providers.memoize(new BridgeFactory(emptyProvider, bridgeSource));
    // Both wrap settings directly; the slot provider reaches AdPipelineFactory through slotSource,
    // while requestSupplier feeds the builder, route and py factories.
    this.requestSupplier = new AdRequestSupplier(settings);
    this.slotProvider = new RequestSlotProvider(settings);
    Provider2 appSource = AppComponent4.getStorageProvider(appModule);
    Provider2 slotSource = this.slotProvider;
    this.appModuleProvider = Providers.memoize(new AppModuleFactory(appSource));
    Provider2 emptyListSource;
    // Kept in the field and in emptyListSource: AdLoaderFactory takes the field and
    // AdSessionFactory takes the local.
    this.emptyList = emptyListSource = Providers.memoize(EmptyList.create());
    Provider2 storageSource = AppComponent4.getStorageProvider(appModule);
    Provider2 sessionSource = AppComponent4.getSessionProviderSource(appModule);
    Absent loaderAbsent = Absent.create();
    Provider2 configSource = AppComponent4.getConfigProvider(appModule);
    Provider2 settingsSource = AppComponent4.getSettingsProvider(appModule);
    Provider2 loader;
    // The loader takes seven inputs, among them appModuleProvider and emptyList built just above
    // and an Absent made for it; it feeds servicesProvider and, as the local loader,
    // AdSessionFactory.
    this.loaderProvider = loader = Providers.memoize(new AdLoaderFactory(storageSource, sessionSource, appModuleProvider, emptyList, loaderAbsent, configSource, settingsSource));
    Provider2 requestQueueSource = AppComponent4.getRequestQueueProvider(appModule);
    Provider2 lookupSource = AppComponent4.getLookupProvider(appModule);
    Provider2 requestOptionsSource = AdComponentRegistry.getRequestOptionsProvider(sessionModule);
    Analytics analyticsRef = analytics;
    // Request queue, lookup, load params, slot provider, loader and request options come together
    // here; the result is one of the fifteen inputs to the builder factory below.
    this.servicesProvider = Providers.memoize(new AdPipelineFactory(requestQueueSource, lookupSource, loadParamsProvider, slotSource, loaderProvider, requestOptionsSource));
    this.readerProvider = new ReaderProvider(platformInfo);
    Provider2 builderStorageSource = AppComponent4.getStorageProvider(appModule);
    Absent builderAbsent = Absent.create();
    Provider2 builderExecutorSource = AppComponent4.getExecutorProvider(appModule);
    Provider2 builderSettingsSource = AppComponent4.getSettingsProvider(appModule);
    Provider2 adUnitSource = AdComponentRegistry.getAdUnitProvider(sessionModule);
    Provider2 timeoutSource = AppComponent4.getTimeoutProvider(appModule);
    Provider2 adFormatSource = AdComponentRegistry.getAdFormatProvider(sessionModule);
    Provider2 cacheSource = AppComponent4.getCacheProvider(appModule);
    Provider2 builderOptionsSource = AdComponentRegistry.getRequestOptionsProvider(sessionModule);
    Provider2 publisherSource = AdComponentRegistry.getPublisherProvider(sessionModule);
    // Fifteen inputs, mixing app sources, session sources and local providers. Through
    // this.builderProvider or the local builder, its value is wrapped by the cache, overlay, flag,
    // handler, meta and identity providers, each paired with its own Absent.
    this.builderProvider = Providers.memoize(new AdBuilderFactory(builderStorageSource, builderAbsent, builderExecutorSource, builderSettingsSource, requestSupplier, loadParamsProvider, adUnitSource, servicesProvider, readerProvider, viewProvider, timeoutSource, adFormatSource, cacheSource, builderOptionsSource, publisherSource));
    Absent cacheAbsent = Absent.create();
    this.cacheProvider = new CacheProvider(this.builderProvider, cacheAbsent);
    Provider2 featureSource = AppComponent4.getFeatureSource(appModule);
    this.featureProvider = Providers.memoize(new FeatureProvider(loadParamsProvider, featureSource));
    Absent taskAbsent = Absent.create();
    Provider2 signals = signalsProvider;
    // taskProvider wraps the load-params-based feature provider with an Absent and joins
    // displaySet as a required member.
    this.taskProvider = new TaskProvider(featureProvider, taskAbsent);
    Provider2 routeSource = AppComponent4.getStorageProvider(appModule);
    Provider2 routeSource2 = AppComponent4.getRouterProvider(appModule);
    Provider2 routeSource3 = AppComponent4.getDecoderProvider(appModule);
    Provider2 routeSource4 = AppComponent4.getRequestQueueProvider(appModule);
    Provider2 signal = this.signalProvider;
    Provider2 builder = this.builderProvider;
    // route and py both draw on storage, router, request queue, request supplier and load params;
    // the pair is then passed as first and third argument to the bundle, state, stream and reader
    // factories, with a separate Absent between them.
    this.routeProvider = Providers.memoize(new RouteProvider(routeSource, routeSource2, routeSource3, requestSupplier, loadParamsProvider, routeSource4));
    Provider2 pySource = AppComponent4.getStorageProvider(appModule);
    Provider2 pySource2 = AppComponent4.getRouterProvider(appModule);
    Provider2 pySource3 = AppComponent4.getRequestQueueProvider(appModule);
    Provider2 pySource4 = AppComponent4.getErrorReporterProvider(appModule);
    Provider2 pySource5 = AdComponentRegistry.getRoutingProvider(sessionModule);
    EventBus eventBusRef = eventBus;
    Provider2 route = routeProvider;
    this.pyProvider = Providers.memoize(new PyProvider(pySource, pySource2, requestSupplier, loadParamsProvider, pySource3, pySource4, pySource5));
    Absent bundleAbsent = Absent.create();
    this.bundleProvider = Providers.memoize(new BundleProvider(route, bundleAbsent, pyProvider));
    Provider2 tokenSource = AppComponent4.getExecutorProvider(appModule);
    Provider2 bundle = bundleProvider;
    // Token and executor factories are built alike from the shared EmptyProvider and an executor
    // source; token becomes a required member of dataSet and executorProvider of loaderSet.
    this.tokenProvider = Providers.memoize(new AdTokenProvider(emptyProvider, tokenSource));
    Provider2 executorSource = AppComponent4.getExecutorProvider(appModule);
    Provider2 token = tokenProvider;
    this.executorProvider = Providers.memoize(new AdExecutorFactory(emptyProvider, executorSource));
    Provider2 empty = emptyProvider;
    SetBuilder loaderSetBuilder = SetBuilders.create(1, 1);
    loaderSetBuilder.addOptional(AdComponentRegistry.getCacheListeners(sessionModule));
    loaderSetBuilder.addRequired(executorProvider);
    this.loaderSet = loaderSetBuilder.build();
    // The cache factory gets loaderSet (optional cache listeners plus executorProvider) and load
    // params; AdRewardFactory wraps it without memoize and is a required member of dataSet.
    this.cacheFactory = Providers.memoize(new AdCacheFactory(loaderSet, loadParamsProvider));
    Absent rewardAbsent = Absent.create();
    this.rewardFactory = new AdRewardFactory(cacheFactory, rewardAbsent);
    Absent overlayAbsent = Absent.create();
    this.overlayProvider = new OverlayProvider(builder, overlayAbsent);
    Absent eventAbsent = Absent.create();
    this.eventFactory = Providers.memoize(new AdEventFactory(workerProvider, eventAbsent, parserProvider));
    Provider2 rendererSource = AppComponent4.getStorageProvider(appModule);
    Provider2 rendererSource2 = AppComponent4.getPreferencesProvider(appModule);
    FeatureSet featureSet = FeatureSet.create();
    Provider2 parser = parserProvider;
    Provider2 overlay = overlayProvider;
    Provider2 py = pyProvider;
    Provider2 workerRef = workerProvider;
    // The renderer provider is shared by ListenerProvider, AdInspectorProvider and
    // AdWebViewProvider, each of which pairs it with platformInfo.
    this.rendererFactory = Providers.memoize(new AdRendererFactory(rendererSource, viewProvider, loadParamsProvider, rendererSource2, featureSet));
    this.listenerProvider = new ListenerProvider(platformInfo, rendererFactory);
    Provider2 renderer = rendererFactory;
    // Ten members, seven required and three optional, from session deferred entries and local
    // providers; PlaybackFactory is its only consumer, and that factory's value is what
    // getClickTracker returns and both loader methods pass as ClickTracker.
    SetBuilder dataSetBuilder = SetBuilders.create(7, 3);
    dataSetBuilder.addRequired(AdComponentRegistry.getDeferredBridge(sessionModule));
    dataSetBuilder.addRequired(AdComponentRegistry.getDeferredSource(sessionModule));
    dataSetBuilder.addOptional(AdComponentRegistry.getDeferredFactory(sessionModule));
    dataSetBuilder.addOptional(AdComponentRegistry.getConsentHandler(sessionModule));
    dataSetBuilder.addRequired(bundle);
    dataSetBuilder.addRequired(token);
    dataSetBuilder.addRequired(rewardFactory);
    dataSetBuilder.addRequired(overlay);
    dataSetBuilder.addOptional(eventFactory);
    dataSetBuilder.addRequired(listenerProvider);
    this.dataSet = dataSetBuilder.build();
    this.playbackFactory = Providers.memoize(new PlaybackFactory(dataSet));
    this.clockHolder = new ClockHolder(settings);
    Provider2 requestSettingsSource = AppComponent4.getSettingsProvider(appModule);
    Absent requestAbsent = Absent.create();
    // requestFactory builds on playbackFactory and ClockHolder; the command, engine, rect and tag
    // providers wrap it with platformInfo, and createAdTracker reads it as the SignalEntry that
    // picks platformInfo's signal set.
    this.requestFactory = Providers.memoize(new AdRequestFactory(playbackFactory, loadParamsProvider, requestSettingsSource, requestAbsent, clockHolder));
    this.commandProvider = new AdCommandProvider(platformInfo, requestFactory);
    Provider2 signalSource = AppComponent4.getStorageProvider(appModule);
    Provider2 signalRouterSource = AdComponentRegistry.getDisplayRouter(sessionModule);
    this.signalSourceProvider = new AdSignalProvider(platformInfo, signalSource, signalRouterSource);
    this.holderProvider = new AdHolderProvider(platformInfo);
    Provider2 settingsSource2 = AppComponent4.getStorageProvider(appModule);
    Provider2 settingsSource3 = AppComponent4.getSchedulerProvider(appModule);
    FeatureSet featureSet2 = FeatureSet.create();
    // settingsFactory combines the signal source provider (platformInfo, storage, display router)
    // with storage, scheduler and the holder provider; createAdTracker casts its value to
    // RewardAdListener, and AdSessionProvider wraps it for displaySet.
    this.settingsFactory = Providers.memoize(new AdSettingsFactory(signalSourceProvider, settingsSource2, settingsSource3, holderProvider, featureSet2));
    Absent sessionAbsent = Absent.create();
    this.sessionProvider = new AdSessionProvider(platformInfo, settingsFactory, sessionAbsent);
    // Nine members, six required and three optional; AdUnitFactory is built from them, the loaders
    // read it as AdClock, AdPacketProvider wraps it, and the local unit goes to AdSessionFactory.
    SetBuilder displaySetBuilder = SetBuilders.create(6, 3);
    displaySetBuilder.addRequired(AdComponentRegistry.getDisplayProvider(sessionModule));
    displaySetBuilder.addOptional(AdComponentRegistry.getDisplayFactory(sessionModule));
    displaySetBuilder.addOptional(AdComponentRegistry.getDisplayGate(sessionModule));
    displaySetBuilder.addRequired(AdComponentRegistry.getDetectorHolder(sessionModule));
    displaySetBuilder.addRequired(bridgeProvider);
    displaySetBuilder.addRequired(cacheProvider);
    displaySetBuilder.addRequired(taskProvider);
    displaySetBuilder.addOptional(commandProvider);
    displaySetBuilder.addRequired(sessionProvider);
    this.displaySet = displaySetBuilder.build();
    Provider2 unit;
    this.unitFactory = unit = Providers.memoize(new AdUnitFactory(displaySet));
    Absent stateAbsent = Absent.create();
    // stateFactory, windowProvider, logFactory and flagProvider are built here to join videoSet;
    // logFactory rests on a network provider combining the app network config with the session
    // display router.
    this.stateFactory = Providers.memoize(new AdStateFactory(route, stateAbsent, py));
    Provider2 windowSource = AppComponent4.getExecutorProvider(appModule);
    this.windowProvider = Providers.memoize(new AdWindowProvider(empty, windowSource));
    Provider2 networkSource = AppComponent4.getNetworkConfigProvider(appModule);
    Provider2 networkSource2 = AdComponentRegistry.getDisplayRouter(sessionModule);
    this.networkProvider = Providers.memoize(new AdNetworkProvider(networkSource, networkSource2));
    Absent logAbsent = Absent.create();
    this.logFactory = Providers.memoize(new AdLogFactory(networkProvider, logAbsent));
    Absent flagAbsent = Absent.create();
    this.flagProvider = new AdFlagProvider(builder, flagAbsent);
    // Eight members, five required and three optional; the AdBinderFactory built from them is what
    // getAdSession returns, what the loaders pass as AdSession and what AdSessionFactory receives
    // as binder.
    SetBuilder videoSetBuilder = SetBuilders.create(5, 3);
    videoSetBuilder.addRequired(AdComponentRegistry.getVideoRenderer(sessionModule));
    videoSetBuilder.addRequired(AdComponentRegistry.getVideoLoader(sessionModule));
    videoSetBuilder.addOptional(AdComponentRegistry.getVideoFactory(sessionModule));
    videoSetBuilder.addOptional(AdComponentRegistry.getVideoHelper(sessionModule));
    videoSetBuilder.addRequired(stateFactory);
    videoSetBuilder.addRequired(windowProvider);
    videoSetBuilder.addOptional(logFactory);
    videoSetBuilder.addRequired(flagProvider);
    this.videoSet = videoSetBuilder.build();
    Provider2 binder;
    this.binderFactory = binder = Providers.memoize(new AdBinderFactory(videoSet));
    Absent handlerAbsent = Absent.create();
    this.handlerProvider = new AdHandlerProvider(builder, handlerAbsent);
    // The audio, native and deferred sets each hold one optional session entry and one required
    // local provider; they feed the tracker factory (AdPolicy in createAdTracker), bridgeHolder
    // (getPlayerState) and policyProvider (AdAssets in the loaders, and policy in
    // AdSessionFactory).
    SetBuilder audioSetBuilder = SetBuilders.create(1, 1);
    audioSetBuilder.addOptional(AdComponentRegistry.getAudioFactory(sessionModule));
    audioSetBuilder.addRequired(handlerProvider);
    this.audioSet = audioSetBuilder.build();
    this.trackerFactory = Providers.memoize(new AdTrackerFactory(audioSet));
    Provider2 dataSource = AppComponent4.getLookupProvider(appModule);
    this.dataFactory = Providers.memoize(new AdDataFactory(loadParamsProvider, dataSource));
    Absent registryAbsent = Absent.create();
    this.registryProvider = new AdRegistryProvider(dataFactory, registryAbsent);
    SetBuilder nativeSetBuilder = SetBuilders.create(1, 1);
    nativeSetBuilder.addOptional(AdComponentRegistry.getAudioTrack(sessionModule));
    nativeSetBuilder.addRequired(registryProvider);
    this.nativeSet = nativeSetBuilder.build();
    this.bridgeHolder = Providers.memoize(new AdBridgeProvider(nativeSet));
    Provider2 scopeSource = AppComponent4.getExecutorProvider(appModule);
    this.scopeFactory = Providers.memoize(new AdScopeFactory(empty, scopeSource));
    SetBuilder deferredSetBuilder = SetBuilders.create(1, 1);
    deferredSetBuilder.addOptional(AdComponentRegistry.getAudioSource(sessionModule));
    deferredSetBuilder.addRequired(scopeFactory);
    this.deferredSet = deferredSetBuilder.build();
    Provider2 policy;
    this.policyProvider = policy = Providers.memoize(new AdPolicyProvider(deferredSet));
    // displayFactory pairs eventBus with the signal provider and becomes a required member of
    // pageSet, next to the meta, inspector and cookie providers built below.
    this.displayFactory = Providers.memoize(new AdDisplayFactory(eventBusRef, signal));
    Absent metaAbsent = Absent.create();
    this.metaProvider = new AdMetaProvider(builder, metaAbsent);
    this.inspectorProvider = new AdInspectorProvider(platformInfo, renderer);
    Provider2 cookieSource = AdComponentRegistry.getContextProvider(sessionModule);
    Provider2 cookieSource2 = AppComponent4.getPreferencesProvider(appModule);
    Provider2 cookieSource3 = AdComponentRegistry.getDisplayRouter(sessionModule);
    Provider2 inspector = this.inspectorProvider;
    Provider2 request = requestFactory;
    Provider2 loadParamsRef = loadParamsProvider;
    this.cookieProvider = new AdCookieProvider(platformInfo, cookieSource, cookieSource2, loadParamsProvider, cookieSource3);
    // Twelve members, eight required and four optional; its only consumer, AdEventsProvider,
    // supplies AdEvents to createAdTracker and both loader methods.
    SetBuilder pageSetBuilder = SetBuilders.create(8, 4);
    pageSetBuilder.addRequired(AdComponentRegistry.getVideoTracker(sessionModule));
    pageSetBuilder.addOptional(AdComponentRegistry.getAudioRouter(sessionModule));
    pageSetBuilder.addRequired(AdComponentRegistry.getAudioSink(sessionModule));
    pageSetBuilder.addRequired(AdComponentRegistry.getAudioWriter(sessionModule));
    pageSetBuilder.addOptional(AdComponentRegistry.getAudioLoader(sessionModule));
    pageSetBuilder.addOptional(AdComponentRegistry.getAudioHelper(sessionModule));
    pageSetBuilder.addOptional(AdComponentRegistry.getAudioCodec(sessionModule));
    pageSetBuilder.addRequired(AdComponentRegistry.getAudioMixer(sessionModule));
    pageSetBuilder.addRequired(displayFactory);
    pageSetBuilder.addRequired(metaProvider);
    pageSetBuilder.addRequired(inspector);
    pageSetBuilder.addRequired(cookieProvider);
    this.pageSet = pageSetBuilder.build();
    this.eventsProvider = Providers.memoize(new AdEventsProvider(pageSet));
    // packetProvider wraps unitFactory; createAdTracker reads it as AdSettingsHolder, and the
    // pixel provider pairs it with eventBus for renderSet.
    this.packetProvider = Providers.memoize(new AdPacketProvider(unitFactory));
    this.pixelProvider = new AdPixelProvider(eventBusRef, packetProvider);
    Provider2 ownerSource = AppComponent4.getExecutorProvider(appModule);
    this.ownerProvider = Providers.memoize(new AdOwnerProvider(empty, ownerSource));
    Absent originAbsent = Absent.create();
    this.originFactory = Providers.memoize(new AdOriginFactory(workerRef, originAbsent, parser));
    this.webViewProvider = new AdWebViewProvider(platformInfo, renderer);
    // Five members, three required and two optional; the AdHostProvider built from them is
    // returned by getAdSessionState, passed by the loaders as AdSessionState, combined with
    // policyFactory in AdLifecycleProvider and given to AdSessionFactory as host.
    SetBuilder renderSetBuilder = SetBuilders.create(3, 2);
    renderSetBuilder.addOptional(AdComponentRegistry.getRenderListeners(sessionModule));
    renderSetBuilder.addRequired(pixelProvider);
    renderSetBuilder.addRequired(ownerProvider);
    renderSetBuilder.addOptional(originFactory);
    renderSetBuilder.addRequired(webViewProvider);
    this.renderSet = renderSetBuilder.build();
    Provider2 host;
    this.hostProvider = host = Providers.memoize(new AdHostProvider(renderSet));
    // No required members and one optional session entry, so the shell provider, read by the
    // loaders as AdStore, takes that set as its only input.
    SetBuilder outputSetBuilder = SetBuilders.create(0, 1);
    outputSetBuilder.addOptional(AdComponentRegistry.getVideoBridge(sessionModule));
    this.outputSet = outputSetBuilder.build();
    this.shellProvider = Providers.memoize(new AdShellProvider(outputSet));
    Absent streamAbsent = Absent.create();
    this.streamFactory = Providers.memoize(new AdStreamFactory(route, streamAbsent, py));
    this.engineProvider = new AdEngineProvider(platformInfo, request);
    // The stream factory is required and the engine provider optional; the AdSetProvider built
    // from the set is what the loaders pass as ObserverBroadcaster.
    SetBuilder bridgeSetBuilder = SetBuilders.create(1, 1);
    bridgeSetBuilder.addRequired(streamFactory);
    bridgeSetBuilder.addOptional(engineProvider);
    this.bridgeSet = bridgeSetBuilder.build();
    this.setProvider = Providers.memoize(new AdSetProvider(bridgeSet));
    Provider2 headerSource = AppComponent4.getExecutorProvider(appModule);
    this.headerProvider = Providers.memoize(new AdHeaderProvider(empty, headerSource));
    Absent identityAbsent = Absent.create();
    this.identityProvider = new AdIdentityProvider(builder, identityAbsent);
    this.rectProvider = new AdRectProvider(platformInfo, request);
    Provider2 serviceSource = AppComponent4.getStorageProvider(appModule);
    Provider2 serviceSource2 = AdComponentRegistry.getRequestOptionsProvider(sessionModule);
    this.serviceFactory = Providers.memoize(new AdServiceFactory(serviceSource, serviceSource2));
    this.sinkProvider = new AdSinkProvider(platformInfo, serviceFactory);
    // Five members, three required and two optional, go to AdSlotFactory unmemoized;
    // AdDispatchFactory then joins it with retrySet, whose only member is the reader provider, and
    // its value is the AdUrlBuilder in createAdTracker and both loaders.
    SetBuilder dispatchSetBuilder = SetBuilders.create(3, 2);
    dispatchSetBuilder.addOptional(AdComponentRegistry.getVideoFactory2(sessionModule));
    dispatchSetBuilder.addRequired(headerProvider);
    dispatchSetBuilder.addRequired(identityProvider);
    dispatchSetBuilder.addOptional(rectProvider);
    dispatchSetBuilder.addRequired(sinkProvider);
    this.dispatchSet = dispatchSetBuilder.build();
    this.slotFactory = new AdSlotFactory(dispatchSet);
    Absent readerAbsent = Absent.create();
    this.readerSourceProvider = Providers.memoize(new AdReaderProvider(route, readerAbsent, py));
    SetBuilder retrySetBuilder = SetBuilders.create(1, 0);
    retrySetBuilder.addRequired(readerSourceProvider);
    this.retrySet = retrySetBuilder.build();
    Absent dispatchAbsent = Absent.create();
    Provider2 dispatchSettingsSource = AppComponent4.getSettingsProvider(appModule);
    this.dispatchFactory = Providers.memoize(new AdDispatchFactory(slotFactory, retrySet, dispatchAbsent, dispatchSettingsSource));
    // The model factory on signalsProvider feeds the optional channel provider, the measure
    // provider reuses serviceFactory, and the trackSet of those two yields policyFactory;
    // AdLifecycleProvider joins that with hostProvider and is what getAdRenderer returns.
    this.modelFactory = Providers.memoize(new AdModelFactory(signals));
    this.channelProvider = new AdChannelProvider(modelFactory);
    this.measureProvider = new AdMeasureProvider(platformInfo, serviceFactory);
    SetBuilder trackSetBuilder = SetBuilders.create(1, 1);
    trackSetBuilder.addOptional(this.channelProvider);
    trackSetBuilder.addRequired(measureProvider);
    this.trackSet = trackSetBuilder.build();
    this.policyFactory = Providers.memoize(new AdPolicyFactory(this.trackSet));
    this.lifecycleProvider = Providers.memoize(new AdLifecycleProvider(this.hostProvider, this.policyFactory));
    Absent signalsAbsent = Absent.create();
    this.signalsSourceProvider = Providers.memoize(new AdSignalsProvider(workerRef, signalsAbsent, parser));
    this.tagProvider = new AdTagProvider(platformInfo, request);
    // All three members are added as optional; AdPipelineProvider adds the session context and
    // load params, and AdSessionFactory receives it as pipeline.
    SetBuilder engineSetBuilder = SetBuilders.create(0, 3);
    engineSetBuilder.addOptional(AdComponentRegistry.getEngineListeners(sessionModule));
    engineSetBuilder.addOptional(signalsSourceProvider);
    engineSetBuilder.addOptional(tagProvider);
    this.engineSet = engineSetBuilder.build();
    Provider2 pipelineSource = AdComponentRegistry.getContextProvider(sessionModule);
    Provider2 pipeline;
    this.pipelineProvider = pipeline = Providers.memoize(new AdPipelineProvider(pipelineSource, engineSet, loadParamsRef));
    Provider2 schedulerSource = AdComponentRegistry.getContextProvider(sessionModule);
    Provider2 schedulerSource2 = AppComponent4.getPreferencesProvider(appModule);
    Provider2 schedulerSource3 = AppComponent4.getAnalyticsProvider(appModule);
    Provider2 scheduler;
    // The scheduler takes analytics, session context, preferences, load params and the app
    // analytics source; the delegate factory takes logger, context and the scheduler, and both
    // locals go to AdSessionFactory.
    this.schedulerFactory = scheduler = Providers.memoize(new AdSchedulerFactory(analyticsRef, schedulerSource, schedulerSource2, loadParamsRef, schedulerSource3));
    Provider2 delegateSource = AdComponentRegistry.getContextProvider(sessionModule);
    Provider2 delegate;
    this.delegateFactory = delegate = Providers.memoize(new AdDelegateFactory(loggerRef, delegateSource, schedulerFactory));
    Provider2 pingSource = AppComponent4.getExecutorProvider(appModule);
    this.pingProvider = new AdPingProvider(platformInfo, pingSource);
    // One optional player-listener entry plus the required ping provider; the AdVideoProvider
    // built from them reaches AdSessionFactory as video.
    SetBuilder playerSetBuilder = SetBuilders.create(1, 1);
    playerSetBuilder.addOptional(AdComponentRegistry.getPlayerListeners(sessionModule));
    playerSetBuilder.addRequired(pingProvider);
    this.playerSet = playerSetBuilder.build();
    Provider2 video;
    this.videoProvider = video = Providers.memoize(new AdVideoProvider(playerSet));
    Provider2 sessionFactorySource = AdComponentRegistry.getSessionConfigProvider(sessionModule);
    Provider2 sessionFactorySource2 = AdComponentRegistry.getAudioMap(sessionModule);
    Provider2 sessionFactorySource3 = AppComponent4.getExecutorProvider(appModule);
    Provider2 sessionFactorySource4 = AppComponent4.getTimeoutProvider(appModule);
    Provider2 sessionFactorySource5 = AppComponent4.getRequestQueueProvider(appModule);
    Provider2 sessionFactorySource6 = AppComponent4.getLookupProvider(appModule);
    Provider2 sessionFactorySource7 = AppComponent4.getDecoderProvider(appModule);
    Provider2 sessionFactorySource8 = AppComponent4.getErrorReporterProvider(appModule);
    // Nineteen inputs: eleven locals kept from earlier steps plus eight module sources, so this
    // construction has to come after all of them; getAdMediator returns its value.
    this.sessionFactory = Providers.memoize(new AdSessionFactory(binder, unit, sessionFactorySource, host, sessionFactorySource2, sessionFactorySource3, pipeline, worker, delegate, scheduler, sessionFactorySource4, video, sessionFactorySource5, sessionFactorySource6, sessionFactorySource7, sessionFactorySource8, policy,
        loader, emptyListSource));
  }

  /**
   * Each accessor casts the provider's get() result, so a provider yielding another type fails
   * here with ClassCastException; this one reads the video-set binder factory, the same provider
   * the loader methods use for AdSession.
   */
  @Override
  public final AdSession getAdSession() {
    return (AdSession) binderFactory.get();
  }

  /**
   * Reads bridgeHolder, built from the native set of an optional session audio track and the
   * registry provider over AdDataFactory.
   */
  @Override
  public final PlayerState getPlayerState() {
    return (PlayerState) bridgeHolder.get();
  }

  /**
   * Same signalsProvider that createAdTracker reads as its AdSource.
   */
  @Override
  public final AdSource getAdSource() {
    return (AdSource) signalsProvider.get();
  }

  /**
   * Returns the value of the nineteen-input session factory built at the end of the constructor.
   */
  @Override
  public final AdMediator getAdMediator() {
    return (AdMediator) sessionFactory.get();
  }

  /**
   * Builds a new tracker per call in three stages. First an AdContext from settings, session
   * values and providers; then an AdDispatcher over platformInfo's signals for the current request
   * entry plus wrapped reward and format listeners. Last, AdTrackerAssembler.create joins these
   * with the Android Context, overlay message, tracker options and app-level values.
   */
  @Override
  public final AdTracker createAdTracker() {
    // Adapter status and slot go through Checks.checkNotNull before AdContext uses them.
    AdapterStatusPair adapterStatus = settings.getAdapterStatus();
    Checks.checkNotNull(adapterStatus);
    AdSlot adSlot = settings.getAdSlot();
    Checks.checkNotNull(adSlot);
    AdSource adSource = (AdSource) signalsProvider.get();
    AdEvents adEvents = (AdEvents) eventsProvider.get();
    HostInfo hostInfo = AdComponentRegistry.getContextHolder(sessionModule).getHostInfo();
    // The slot is read from settings again for the metadata and checked on its own, so AdContext
    // and AdMetadata each rest on a separate settings read.
    AdSlot adSlot2 = settings.getAdSlot();
    Checks.checkNotNull(adSlot2);
    AdComponentRegistry adComponentRegistry = sessionModule;
    String adId = settings.getAdId();
    // Config comes from the session event factory and the ad unit string from its factory
    // provider, both resolved on each call.
    AdConfig2 adConfig = (AdConfig2) AdComponentRegistry.getEventFactory(adComponentRegistry).get();
    AdComponentRegistry adComponentRegistry1 = sessionModule;
    AdSlotConfig slotConfig = settings.getSlotConfig();
    String adUnit = (String) AdComponentRegistry.getFactoryProvider(adComponentRegistry1).get();
    AdMetadata metadata = new AdMetadata(adSlot2, adId, adConfig, slotConfig, adUnit);
    AdListenerBroadcaster broadcaster = (AdListenerBroadcaster) emptyProvider.get();
    AdComponentRegistry adComponentRegistry2 = sessionModule;
    // The request arguments list starts with what ArgsBuilder.fromContext gives for the session
    // context holder and ends with the build-signal helper; RequestFactory.build turns it into
    // RequestArgs.
    CompactCollectionBuilder listBuilder = CompactCollection.withExpectedSize(2);
    listBuilder.addAll(ArgsBuilder.fromContext(AdComponentRegistry.getContextHolder(adComponentRegistry2)));
    listBuilder.add(AdComponentRegistry.getBuildSignalHelper(sessionModule));
    RequestArgs request = RequestFactory.build(listBuilder.build());
    // The tracker factory over audioSet supplies the AdPolicy that completes the nine-part
    // AdContext.
    AdPolicy policy = (AdPolicy) trackerFactory.get();
    AdContext adContext = new AdContext(adapterStatus, adSlot, adSource, adEvents, hostInfo, metadata, broadcaster, request, policy);
    Context context = (Context) AdComponentRegistry.getContextProvider(sessionModule).get();
    Provider2 requestFactorySource = requestFactory;
    AdOverlayMessage overlay = platformInfo.getOverlayMessage();
    CompactCollectionBuilder listBuilder2 = CompactCollection.withExpectedSize(3);
    // The request factory's current value selects which signal set platformInfo returns; the set
    // is checked and added first, ahead of the wrapped reward listener and formatter.
    SignalEntry signalEntry = (SignalEntry) requestFactorySource.get();
    Set set = platformInfo.getSignals(signalEntry);
    Checks.checkNotNull(set);
    listBuilder2.addAll(set);
    listBuilder2.add(ListenerWrapper.wrapRewardListener((RewardAdListener) settingsFactory.get()));
    listBuilder2.add(ListenerWrapper.wrapFormat((AdFormatter) serviceFactory.get()));
    CompactCollection list = listBuilder2.build();
    AdDispatcher dispatcher = new AdDispatcher(list);
    Provider2 settingsProvider = this.packetProvider;
    // Tracker options, the packet provider's settings holder, the app's ad request provider, the
    // URL builder and the driver config are fetched inline as arguments.
    return AdTrackerAssembler.create(adContext, context, overlay, dispatcher, platformInfo.getTrackerOptions(), (AdSettingsHolder) settingsProvider.get(), (AdPlatform) AppComponent4.getAdRequestProvider(appModule).get(), (AdUrlBuilder) this.dispatchFactory.get(),
        AppComponent4.getDriverConfig(appModule));
  }

  /**
   * The lifecycle provider joins hostProvider with the policy factory built over trackSet.
   */
  @Override
  public final AdRenderer getAdRenderer() {
    return (AdRenderer) lifecycleProvider.get();
  }

  /**
   * Same PlaybackFactory value, over dataSet, that both loader methods pass as ClickTracker.
   */
  @Override
  public final ClickTracker getClickTracker() {
    return (ClickTracker) playbackFactory.get();
  }

  /**
   * Same hostProvider the loaders use and AdLifecycleProvider wraps.
   */
  @Override
  public final AdSessionState getAdSessionState() {
    return (AdSessionState) hostProvider.get();
  }

  /**
   * Builds a new loader per call, resolving ten providers in argument order; createRewardedLoader
   * resolves the same ten in the same order, so the two loaders get matching inputs. AdConfigState
   * comes from the session audio map, which is also given to AdSessionFactory.
   */
  @Override
  public final InterstitialLoader createInterstitialLoader() {
    Provider2 sessionSource = this.binderFactory;
    return new InterstitialLoader(
        (AdSession) sessionSource.get(),
        (AdAssets) policyProvider.get(),
        (ClickTracker) playbackFactory.get(),
        (AdClock) unitFactory.get(),
        (AdEvents) eventsProvider.get(),
        (AdConfigState) AdComponentRegistry.getAudioMap(sessionModule).get(),
        (AdSessionState) hostProvider.get(),
        (AdStore) shellProvider.get(),
        (ObserverBroadcaster) setProvider.get(),
        (AdUrlBuilder) dispatchFactory.get());
  }

  /**
   * Same ten arguments as createInterstitialLoader, passed to RewardedLoader instead.
   */
  @Override
  public final RewardedLoader createRewardedLoader() {
    Provider2 sessionSource = this.binderFactory;
    return new RewardedLoader(
        (AdSession) sessionSource.get(),
        (AdAssets) policyProvider.get(),
        (ClickTracker) playbackFactory.get(),
        (AdClock) unitFactory.get(),
        (AdEvents) eventsProvider.get(),
        (AdConfigState) AdComponentRegistry.getAudioMap(sessionModule).get(),
        (AdSessionState) hostProvider.get(),
        (AdStore) shellProvider.get(),
        (ObserverBroadcaster) setProvider.get(),
        (AdUrlBuilder) dispatchFactory.get());
  }
}
