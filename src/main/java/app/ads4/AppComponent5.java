/*
 * Wires the ad classes into one object graph and hands out the finished pieces. The constructor
 * builds every provider in a fixed order, and each provider is given the providers it depends on.
 * Most factories are wrapped with CachedProviders.wrap. Groups of providers are merged into sets
 * with ProviderSets and passed to registry, hub and chain factories. The overridden getters call
 * get() on one of these providers and cast the result. createEngine combines many of them with
 * values read from the RequestInfo holder and the ContextModule.
 */
package app.ads4;

import android.content.Context;

import java.util.Set;

/**
 * Every public method overrides AdComponentBase. None of them builds anything itself; each one
 * reads the provider fields set up in the constructor.
 */
public final class AppComponent5 extends AdComponentBase {

  public final AppComponent5 self = this;

  /**
   * Read only through static accessors such as AppComponent4.executor(rootModule), never through
   * its own instance methods.
   */
  public final AppComponent4 rootModule;

  /**
   * Like rootModule, passed only to static AdComponentContainer accessors, for example appContext,
   * sdkInfo and the various *Sources collections.
   */
  public final AdComponentContainer appModule;

  /**
   * Created once per component and passed to AdRequestFactory, ObserverDataFactory and
   * ExecutorObserverFactory, so all three get the same registry instance.
   */
  public final ObserverRegistry observers;

  /**
   * Shared with QueuedTaskFactory. That factory is a bare provider, so each get() reaches it
   * directly and works against this single queue.
   */
  public final TaskQueue queue;

  /**
   * Every request-info source reads from this one holder: AdSlotSupplier, RequestInfoSource,
   * RequestInfoReader and RequestInfoAccessor. createEngine also reads from it, so all of them see
   * whatever request and slot it holds when they are called.
   */
  public final RequestInfo configHolder;

  /**
   * Handed to many bare factories: context wrapper, media listener and state, hub binding, query
   * data, UI context and others. createEngine also calls it directly for the cache policy, the
   * prefetch buffer and the handlers.
   */
  public final ContextModule contextProvider;

  /**
   * Used only by TrackedRequestFactory. Its output feeds ComponentStateFactory.
   */
  public final EventTracker tracker;

  /**
   * Passed to GatedRequestFactory. The result reaches ComponentStateFactory twice: once directly,
   * and once wrapped by TrackedRequestFactory.
   */
  public final RequestGate gate;

  /**
   * Not wrapped with CachedProviders.wrap. It is a plain AdSlotSupplier over configHolder, and
   * more than ten factories read the slot through it.
   */
  public final Provider2 adSlotSupplier;

  public final Provider2 dataProvider;

  public final Provider2 requestProvider;

  public final Provider2 priceProvider;

  public final Provider2 slotProvider;

  public final Provider2 adProvider;

  public final Provider2 loaderProvider;

  public final Provider2 cacheProvider;

  /**
   * Shared storage provider. The signal, storage-listener, storage-validator and storage-set
   * factories read it, and so do ComponentStateFactory and SessionStoreFactory (indirectly,
   * through the validator).
   */
  public final Provider2 storageHolder;

  public final Provider2 signalProvider;

  public final Provider2 contextWrapperProvider;

  public final Provider2 contextBinderProvider;

  public final Provider2 queuedTaskProvider;

  public final Provider2 signalSet;

  public final Provider2 pageLoaderProvider;

  /**
   * Provides an AdListenerBroadcaster. The binding, broadcast listener, exec, renderer, handler,
   * validator and formatter factories read it, and createEngine reads it too.
   */
  public final Provider2 appListenerProvider;

  public final Provider2 listenerBindingProvider;

  public final Provider2 requestSupplier;

  public final Provider2 requestInfoReader;

  public final Provider2 userDataProvider;

  public final Provider2 sharedStateProvider;

  public final Provider2 trackingProvider;

  public final Provider2 eventSinkProvider;

  public final Provider2 viewConfigProvider;

  /**
   * Every Load* factory reads this provider: observer, listener, renderer, mediator, state and
   * formatter.
   */
  public final Provider2 loadUnitProvider;

  public final Provider2 loadObserverProvider;

  public final Provider2 adUnitProvider;

  public final Provider2 adUnitObserverProvider;

  /**
   * Paired with queryProvider as input to the QueryListener, QueryRenderer, QueryState and
   * QueryFormatter factories.
   */
  public final Provider2 networkOperationProvider;

  public final Provider2 queryProvider;

  public final Provider2 queryListenerProvider;

  public final Provider2 broadcastListenerProvider;

  public final Provider2 execProvider;

  public final Provider2 execSet;

  public final Provider2 rewardSourceProvider;

  public final Provider2 rewardFactory;

  public final Provider2 loadListenerProvider;

  public final Provider2 storageListenerProvider;

  public final Provider2 mediaDataProvider;

  public final Provider2 mediaListenerProvider;

  /**
   * Merges seven single providers with three collection providers from the app module and from
   * storage. ListenerRegistryFactory receives the merged set.
   */
  public final Provider2 listenerSet;

  public final Provider2 listenerRegistryProvider;

  public final Provider2 requestInfoAccessor;

  /**
   * Read by HubBinding, HubState, HubFormatter and HubSet factories. createEngine also passes it
   * to contextProvider.getHandlers.
   */
  public final Provider2 listenerHubProvider;

  public final Provider2 hubBindingProvider;

  public final Provider2 requestContextProvider;

  public final Provider2 infoCollectorProvider;

  public final Provider2 queryDataProvider;

  public final Provider2 queryDataObserverProvider;

  public final Provider2 observerSet;

  public final Provider2 requestQueueProvider;

  public final Provider2 queryRendererProvider;

  public final Provider2 broadcastRendererProvider;

  public final Provider2 layoutProvider;

  public final Provider2 layoutRendererProvider;

  public final Provider2 loadRendererProvider;

  public final Provider2 rendererSet;

  /**
   * Despite its name, this is a wrapped NetworkClientFactory built on rendererSet.
   * getNetworkClient casts its value to NetworkClient.
   */
  public final Provider2 rendererProvider;

  public final Provider2 loadMediatorProvider;

  public final Provider2 mediatorSet;

  public final Provider2 mediatorProvider;

  public final Provider2 linkBuilderProvider;

  public final Provider2 linkListenerProvider;

  public final Provider2 linkListenerSet;

  public final Provider2 linkHandlerProvider;

  public final Provider2 broadcastHandlerProvider;

  public final Provider2 broadcastHandlerSet;

  public final Provider2 handlerChainProvider;

  public final Provider2 observerDataProvider;

  public final Provider2 loadStateProvider;

  public final Provider2 mediaStateProvider;

  public final Provider2 contextStateProvider;

  /**
   * The largest merged set: eight single providers and four collection providers.
   * RewardCounterFactory consumes it.
   */
  public final Provider2 stateSet;

  public final Provider2 rewardCounterProvider;

  public final Provider2 executorProvider;

  public final Provider2 executorObserverProvider;

  public final Provider2 broadcastValidatorProvider;

  public final Provider2 storageValidatorProvider;

  public final Provider2 mediaValidatorProvider;

  public final Provider2 validatorSet;

  public final Provider2 validatorProvider;

  public final Provider2 bundleSet;

  public final Provider2 adBundleProvider;

  public final Provider2 queryStateProvider;

  public final Provider2 hubStateProvider;

  public final Provider2 queryStateSet;

  public final Provider2 stateMonitorProvider;

  public final Provider2 broadcastFormatterProvider;

  public final Provider2 loadFormatterProvider;

  public final Provider2 hubFormatterProvider;

  public final Provider2 serviceProvider;

  public final Provider2 serviceFormatterProvider;

  public final Provider2 formatterSet;

  public final Provider2 formatterSourceProvider;

  public final Provider2 queryFormatterProvider;

  public final Provider2 queryFormatterSet;

  public final Provider2 formatterProvider;

  public final Provider2 pageLoaderBindingProvider;

  public final Provider2 pageLoaderSetProvider;

  public final Provider2 serviceBindingProvider;

  public final Provider2 bindingSet;

  public final Provider2 bindingRegistryProvider;

  public final Provider2 sessionStoreProvider;

  public final Provider2 queueSlotProvider;

  public final Provider2 queueSlotBindingProvider;

  public final Provider2 queueSlotBindingSet;

  public final Provider2 cacheLayerProvider;

  public final Provider2 storageSetProvider;

  public final Provider2 hubSetProvider;

  public final Provider2 sourceSet;

  public final Provider2 sourceRegistryProvider;

  public final Provider2 gatedRequestProvider;

  public final Provider2 trackedRequestProvider;

  public final Provider2 uiContextProvider;

  public final Provider2 uiContextSet;

  public final Provider2 uiRegistryProvider;

  /**
   * Wraps ComponentStateFactory. getComponentState returns its value.
   */
  public final Provider2 sessionFactory;

  /**
   * Wraps RendererFactory. getRenderer returns its value.
   */
  public final Provider2 uiProvider;

  /**
   * Order matters here. Each provider is created only after every field it receives, so any
   * provider that reads a field must stay below the line that assigns that field.
   */
  public AppComponent5(AppComponent4 rootModule, AdComponentContainer appModule,
      RequestInfo configHolder, ContextModule contextProvider, ComponentBridge bridge) {
    this.rootModule = rootModule;
    this.appModule = appModule;
    // The four objects created here are new for each component instance. They are not taken from
    // either module.
    this.observers = new ObserverRegistry();
    this.queue = new TaskQueue();
    this.configHolder = configHolder;
    this.contextProvider = contextProvider;
    this.tracker = new EventTracker();
    this.gate = new RequestGate();

    // Every slot-dependent factory shares this one supplier, so they all read the same
    // configHolder.
    this.adSlotSupplier = new AdSlotSupplier(configHolder);
    // dataProvider is later reused by both AdRequestFactory and ObserverDataFactory, each paired
    // with the shared observers registry.
    this.dataProvider = CachedProviders.wrap(new AdDataFactory(AdComponentContainer.appContext(appModule),
        adSlotSupplier, AppComponent4.dataSource(rootModule)));
    this.requestProvider = CachedProviders.wrap(new AdRequestFactory(observers, this.dataProvider));
    this.priceProvider = CachedProviders.wrap(new PriceFactory(AppComponent4.priceSource(rootModule)));
    this.slotProvider = CachedProviders.wrap(new SlotFactory(adSlotSupplier));
    this.adProvider = CachedProviders.wrap(new AdFactory(AppComponent4.deviceInfo(rootModule), slotProvider,
        AdComponentContainer.adConfig(appModule)));
    this.loaderProvider = CachedProviders.wrap(
        new LoaderFactory(AppComponent4.applicationContext(rootModule), adProvider));
    this.cacheProvider = CachedProviders.wrap(
        new CacheFactory(adProvider, priceProvider, ClockFactory.create()));
    this.storageHolder = CachedProviders.wrap(new StorageFactory(priceProvider, loaderProvider,
        AppComponent4.executor(rootModule), cacheProvider, AppComponent4.storageSource(rootModule)));
    this.signalProvider = CachedProviders.wrap(
        new SignalFactory(storageHolder, ExecutorFactory.create(), slotProvider));
    // These three factories are chained, each taking the one before it, and none is wrapped.
    // Calling queuedTaskProvider.get() goes through the binder and the wrapper factories.
    this.contextWrapperProvider = new ContextWrapperFactory(contextProvider);
    this.contextBinderProvider = new ContextBinderFactory(contextWrapperProvider);
    this.queuedTaskProvider = new QueuedTaskFactory(queue, contextBinderProvider);
    // Sized by the count of single providers, then of collection providers.
    this.signalSet = ProviderSets.builder(2, 3)
        .addCollectionProvider(AdComponentContainer.signalSources(appModule))
        .addCollectionProvider(AdComponentContainer.extraSignalSources(appModule))
        .addProvider(requestProvider)
        .addCollectionProvider(signalProvider)
        .addProvider(queuedTaskProvider)
        .build();
    // The page loader is built over the five sources in signalSet. getPageLoader and createEngine
    // both read it through this wrapped provider.
    this.pageLoaderProvider = CachedProviders.wrap(new PageLoaderFactory(signalSet));
    this.appListenerProvider = CachedProviders.wrap(AdListenerBroadcasterFactory.create());
    this.listenerBindingProvider = CachedProviders.wrap(
        new ListenerBindingFactory(appListenerProvider, AppComponent4.executor(rootModule)));
    this.requestSupplier = new RequestInfoSource(configHolder);
    this.requestInfoReader = new RequestInfoReader(configHolder);
    this.userDataProvider = CachedProviders.wrap(
        new UserDataFactory(AppComponent4.applicationContext(rootModule)));
    this.sharedStateProvider = CachedProviders.wrap(SharedStateFactory.create());
    this.trackingProvider = CachedProviders.wrap(new TrackingFactory(AppComponent4.applicationContext(rootModule),
        AppComponent4.trackingConfig(rootModule), userDataProvider, sharedStateProvider, ExecutorFactory.create(),
        AppComponent4.trackingSettings(rootModule), AppComponent4.timeSource(rootModule)));
    this.eventSinkProvider = CachedProviders.wrap(new EventSinkFactory(AppComponent4.networkConfig(rootModule),
        AppComponent4.linkConfig(rootModule), adSlotSupplier, requestInfoReader, trackingProvider,
        AdComponentContainer.sdkInfo(appModule)));
    this.viewConfigProvider = new ViewConfigFactory(contextProvider);
    this.loadUnitProvider = CachedProviders.wrap(new LoadUnitFactory(AppComponent4.applicationContext(rootModule),
        ExecutorFactory.create(), AppComponent4.executor(rootModule),
        AppComponent4.timeSource(rootModule), requestSupplier, adSlotSupplier,
        AdComponentContainer.loadSettings(appModule), eventSinkProvider, viewConfigProvider, contextWrapperProvider,
        AppComponent4.loadConfig(rootModule), AdComponentContainer.loadExtras(appModule),
        AppComponent4.loadSource(rootModule), AdComponentContainer.sdkInfo(appModule),
        AdComponentContainer.loadFlags(appModule)));
    this.loadObserverProvider = new LoadObserverFactory(loadUnitProvider, ExecutorFactory.create());
    this.adUnitProvider = CachedProviders.wrap(
        new AdUnitFactory(adSlotSupplier, AppComponent4.adUnitConfig(rootModule)));
    this.adUnitObserverProvider = new AdUnitObserverFactory(adUnitProvider, ExecutorFactory.create());
    this.networkOperationProvider = CachedProviders.wrap(
        new NetworkOperationFactory(AppComponent4.applicationContext(rootModule),
            AppComponent4.networkSource(rootModule), AppComponent4.networkSettings(rootModule),
            requestSupplier, adSlotSupplier, AppComponent4.networkConfig(rootModule)));
    this.queryProvider = CachedProviders.wrap(
        new QueryFactory(AppComponent4.applicationContext(rootModule), AppComponent4.networkSource(rootModule),
            requestSupplier, adSlotSupplier, AppComponent4.networkConfig(rootModule),
            AppComponent4.querySettings(rootModule), AdComponentContainer.queryConfig(appModule)));
    this.queryListenerProvider = CachedProviders.wrap(
        new QueryListenerFactory(networkOperationProvider, ExecutorFactory.create(), queryProvider));
    this.broadcastListenerProvider = CachedProviders.wrap(
        new BroadcastListenerFactory(appListenerProvider, AppComponent4.executor(rootModule)));
    this.execProvider = CachedProviders.wrap(
        new BroadcastExecFactory(appListenerProvider, AppComponent4.executor(rootModule)));
    // Worked count: one single provider (execProvider) and one collection provider (execSources)
    // give builder(1, 1). The same pattern holds for mediatorSet, linkListenerSet,
    // broadcastHandlerSet and uiContextSet.
    this.execSet = ProviderSets.builder(1, 1)
        .addCollectionProvider(AdComponentContainer.execSources(appModule))
        .addProvider(execProvider)
        .build();
    this.rewardSourceProvider = CachedProviders.wrap(
        new RewardSourceFactory(execSet, adSlotSupplier));
    this.rewardFactory = new RewardListenerFactory(rewardSourceProvider, ExecutorFactory.create());
    this.loadListenerProvider = new LoadListenerFactory(loadUnitProvider, ExecutorFactory.create());
    this.storageListenerProvider = CachedProviders.wrap(
        new StorageListenerFactory(storageHolder, ExecutorFactory.create(), slotProvider));
    this.mediaDataProvider = CachedProviders.wrap(
        new MediaDataFactory(AppComponent4.applicationContext(rootModule), contextWrapperProvider, adSlotSupplier,
            AppComponent4.deviceInfo(rootModule), AdComponentContainer.mediaConfig(appModule)));
    this.mediaListenerProvider = new MediaListenerFactory(contextProvider, mediaDataProvider);
    // The arguments count seven single providers (primary and secondary listener, query,
    // broadcast, reward, load, media) and three collection providers (two app-module sources and
    // storageListenerProvider), giving builder(7, 3). Adding a provider means updating these
    // numbers.
    this.listenerSet = ProviderSets.builder(7, 3)
        .addProvider(AdComponentContainer.primaryListener(appModule))
        .addProvider(AdComponentContainer.secondaryListener(appModule))
        .addCollectionProvider(AdComponentContainer.listenerSources(appModule))
        .addCollectionProvider(AdComponentContainer.extraListenerSources(appModule))
        .addProvider(queryListenerProvider)
        .addProvider(broadcastListenerProvider)
        .addProvider(rewardFactory)
        .addProvider(loadListenerProvider)
        .addCollectionProvider(storageListenerProvider)
        .addProvider(mediaListenerProvider)
        .build();
    this.listenerRegistryProvider = CachedProviders.wrap(new ListenerRegistryFactory(listenerSet));
    this.requestInfoAccessor = new RequestInfoAccessor(configHolder);
    this.listenerHubProvider = CachedProviders.wrap(
        new ListenerHubFactory(listenerRegistryProvider, adSlotSupplier, AppComponent4.timeSource(rootModule),
            ExecutorFactory.create(), requestInfoAccessor));
    this.hubBindingProvider = new HubBindingFactory(contextProvider, listenerHubProvider);
    this.requestContextProvider = new RequestContextFactory(contextProvider,
        AppComponent4.applicationContext(rootModule), AdComponentContainer.requestSettings(appModule));
    this.infoCollectorProvider = new InfoCollectorFactory(contextProvider);
    this.queryDataProvider = CachedProviders.wrap(new QueryDataFactory(requestContextProvider,
        AppComponent4.applicationContext(rootModule), AppComponent4.queryDataSource(rootModule),
        infoCollectorProvider, AdComponentContainer.mediaConfig(appModule)));
    this.queryDataObserverProvider = new QueryDataObserverFactory(contextProvider, queryDataProvider,
        ExecutorFactory.create());
    // Six single providers (the two module observers, listener binding, load, ad unit, query data)
    // and three collection providers (two module sources and hubBindingProvider) give builder(6,
    // 3).
    this.observerSet = ProviderSets.builder(6, 3)
        .addProvider(AdComponentContainer.primaryObserver(appModule))
        .addCollectionProvider(AdComponentContainer.observerSources(appModule))
        .addCollectionProvider(AdComponentContainer.extraObserverSources(appModule))
        .addProvider(AdComponentContainer.secondaryObserver(appModule))
        .addProvider(listenerBindingProvider)
        .addProvider(loadObserverProvider)
        .addProvider(adUnitObserverProvider)
        .addCollectionProvider(hubBindingProvider)
        .addProvider(queryDataObserverProvider)
        .build();
    // requestQueueProvider is reused by executorProvider, queueSlotProvider,
    // ComponentStateFactory, RendererFactory and createStateBundle.
    this.requestQueueProvider = CachedProviders.wrap(new RequestQueueFactory(observerSet));
    this.queryRendererProvider = CachedProviders.wrap(
        new QueryRendererFactory(networkOperationProvider, ExecutorFactory.create(), queryProvider));
    this.broadcastRendererProvider = CachedProviders.wrap(
        new BroadcastRendererFactory(appListenerProvider, AppComponent4.executor(rootModule)));
    this.layoutProvider = CachedProviders.wrap(
        new LayoutFactory(AppComponent4.layoutSource(rootModule), AdComponentContainer.requestSettings(appModule)));
    this.layoutRendererProvider = CachedProviders.wrap(
        new LayoutRendererFactory(layoutProvider, ExecutorFactory.create()));
    this.loadRendererProvider = new LoadRendererFactory(loadUnitProvider, ExecutorFactory.create());
    // Five single providers (primary, secondary, query, broadcast, load) and three collection
    // providers (two module sources, layout) give builder(5, 3).
    this.rendererSet = ProviderSets.builder(5, 3)
        .addProvider(AdComponentContainer.primaryRenderer(appModule))
        .addProvider(AdComponentContainer.secondaryRenderer(appModule))
        .addCollectionProvider(AdComponentContainer.rendererSources(appModule))
        .addCollectionProvider(AdComponentContainer.extraRendererSources(appModule))
        .addProvider(queryRendererProvider)
        .addProvider(broadcastRendererProvider)
        .addCollectionProvider(layoutRendererProvider)
        .addProvider(loadRendererProvider)
        .build();
    this.rendererProvider = CachedProviders.wrap(new NetworkClientFactory(rendererSet));
    this.loadMediatorProvider = new LoadMediatorFactory(loadUnitProvider, ExecutorFactory.create());
    this.mediatorSet = ProviderSets.builder(1, 1)
        .addCollectionProvider(AdComponentContainer.mediatorSources(appModule))
        .addProvider(loadMediatorProvider)
        .build();
    this.mediatorProvider = CachedProviders.wrap(new MediatorFactory(mediatorSet));
    this.linkBuilderProvider = CachedProviders.wrap(
        new LinkBuilderFactory(adSlotSupplier, AppComponent4.linkConfig(rootModule)));
    this.linkListenerProvider = new LinkListenerFactory(linkBuilderProvider, ExecutorFactory.create());
    this.linkListenerSet = ProviderSets.builder(1, 1)
        .addCollectionProvider(AdComponentContainer.linkListenerSources(appModule))
        .addProvider(linkListenerProvider)
        .build();
    this.linkHandlerProvider = CachedProviders.wrap(new LinkHandlerFactory(linkListenerSet));
    this.broadcastHandlerProvider = CachedProviders.wrap(
        new BroadcastHandlerFactory(appListenerProvider, AppComponent4.executor(rootModule)));
    this.broadcastHandlerSet = ProviderSets.builder(1, 1)
        .addCollectionProvider(AdComponentContainer.handlerSources(appModule))
        .addProvider(broadcastHandlerProvider)
        .build();
    this.handlerChainProvider = CachedProviders.wrap(new HandlerChainFactory(broadcastHandlerSet));
    this.observerDataProvider = CachedProviders.wrap(
        new ObserverDataFactory(observers, dataProvider));
    this.loadStateProvider = new LoadStateFactory(loadUnitProvider, ExecutorFactory.create());
    this.mediaStateProvider = new MediaStateFactory(contextProvider, mediaDataProvider);
    this.contextStateProvider = new ContextStateFactory(contextProvider, AdComponentContainer.appContext(appModule),
        AppComponent4.deviceInfo(rootModule), adSlotSupplier,
        AdComponentContainer.requestSettings(appModule));
    // Eight single providers (four module states, observer data, load, media, context) and four
    // module source collections give builder(8, 4).
    this.stateSet = ProviderSets.builder(8, 4)
        .addProvider(AdComponentContainer.firstState(appModule))
        .addCollectionProvider(AdComponentContainer.firstStateSources(appModule))
        .addProvider(AdComponentContainer.secondState(appModule))
        .addProvider(AdComponentContainer.thirdState(appModule))
        .addCollectionProvider(AdComponentContainer.secondStateSources(appModule))
        .addCollectionProvider(AdComponentContainer.thirdStateSources(appModule))
        .addCollectionProvider(AdComponentContainer.fourthStateSources(appModule))
        .addProvider(AdComponentContainer.fourthState(appModule))
        .addProvider(observerDataProvider)
        .addProvider(loadStateProvider)
        .addProvider(mediaStateProvider)
        .addProvider(contextStateProvider)
        .build();
    this.rewardCounterProvider = CachedProviders.wrap(new RewardCounterFactory(stateSet));
    this.executorProvider = CachedProviders.wrap(new QueueExecutorFactory(requestQueueProvider));
    this.executorObserverProvider = new ExecutorObserverFactory(observers, executorProvider);
    this.broadcastValidatorProvider = CachedProviders.wrap(
        new BroadcastValidatorFactory(appListenerProvider, AppComponent4.executor(rootModule)));
    this.storageValidatorProvider = CachedProviders.wrap(
        new StorageValidatorFactory(storageHolder, ExecutorFactory.create(), slotProvider));
    this.mediaValidatorProvider = new MediaValidatorFactory(contextProvider, mediaDataProvider);
    // Three single providers (executor observer, broadcast, media) and two collection providers
    // (module sources, storage validator) give builder(3, 2).
    this.validatorSet = ProviderSets.builder(3, 2)
        .addCollectionProvider(AdComponentContainer.validatorSources(appModule))
        .addProvider(executorObserverProvider)
        .addProvider(broadcastValidatorProvider)
        .addCollectionProvider(storageValidatorProvider)
        .addProvider(mediaValidatorProvider)
        .build();
    this.validatorProvider = CachedProviders.wrap(new ValidatorFactory(validatorSet));
    // Only one collection provider is added and no single provider, so the counts are (0, 1).
    this.bundleSet = ProviderSets.builder(0, 1)
        .addCollectionProvider(AdComponentContainer.bundleSources(appModule))
        .build();
    this.adBundleProvider = CachedProviders.wrap(new AdBundleFactory(bundleSet));
    this.queryStateProvider = CachedProviders.wrap(
        new QueryStateFactory(networkOperationProvider, ExecutorFactory.create(), queryProvider));
    this.hubStateProvider = new HubStateFactory(contextProvider, listenerHubProvider);
    // queryStateProvider is added as a single provider and hubStateProvider as a collection
    // provider, giving (1, 1). StateMonitorFactory consumes the set.
    this.queryStateSet = ProviderSets.builder(1, 1)
        .addProvider(queryStateProvider)
        .addCollectionProvider(hubStateProvider)
        .build();
    this.stateMonitorProvider = CachedProviders.wrap(new StateMonitorFactory(queryStateSet));
    this.broadcastFormatterProvider = CachedProviders.wrap(
        new BroadcastFormatterFactory(appListenerProvider, AppComponent4.executor(rootModule)));
    this.loadFormatterProvider = new LoadFormatterFactory(loadUnitProvider, ExecutorFactory.create());
    this.hubFormatterProvider = new HubFormatterFactory(contextProvider, listenerHubProvider);
    this.serviceProvider = CachedProviders.wrap(
        new AdServiceFactory(AppComponent4.applicationContext(rootModule), AdComponentContainer.sdkInfo(appModule)));
    this.serviceFormatterProvider = new ServiceFormatterFactory(contextProvider, serviceProvider);
    // Three single providers (broadcast, load, service) and two collection providers (module
    // sources, hub formatter) give builder(3, 2).
    this.formatterSet = ProviderSets.builder(3, 2)
        .addCollectionProvider(AdComponentContainer.formatterSources(appModule))
        .addProvider(broadcastFormatterProvider)
        .addProvider(loadFormatterProvider)
        .addCollectionProvider(hubFormatterProvider)
        .addProvider(serviceFormatterProvider)
        .build();
    this.formatterSourceProvider = new FormatterSourceFactory(formatterSet);
    this.queryFormatterProvider = CachedProviders.wrap(
        new QueryFormatterFactory(networkOperationProvider, ExecutorFactory.create(), queryProvider));
    // Holds only queryFormatterProvider, so there are no collection slots. FormatterFactory
    // receives it alongside formatterSourceProvider.
    this.queryFormatterSet = ProviderSets.builder(1, 0)
        .addProvider(queryFormatterProvider)
        .build();
    this.formatterProvider = CachedProviders.wrap(
        new FormatterFactory(formatterSourceProvider, queryFormatterSet, ExecutorFactory.create(),
            AppComponent4.timeSource(rootModule)));
    this.pageLoaderBindingProvider = CachedProviders.wrap(
        new PageLoaderBindingFactory(pageLoaderProvider));
    this.pageLoaderSetProvider = new PageLoaderSetFactory(pageLoaderBindingProvider);
    this.serviceBindingProvider = new ServiceBindingFactory(contextProvider, serviceProvider);
    // The page loader reaches this set through two steps. PageLoaderBindingFactory is wrapped,
    // then PageLoaderSetFactory adds it as a collection provider next to serviceBindingProvider.
    this.bindingSet = ProviderSets.builder(1, 1)
        .addCollectionProvider(pageLoaderSetProvider)
        .addProvider(serviceBindingProvider)
        .build();
    this.bindingRegistryProvider = CachedProviders.wrap(
        new BindingRegistryFactory(bindingSet));
    // The session store depends on the validator and the binding registry, so it is built after
    // both.
    this.sessionStoreProvider = CachedProviders.wrap(
        new SessionStoreFactory(validatorProvider, bindingRegistryProvider));
    this.queueSlotProvider = CachedProviders.wrap(new QueueSlotFactory(requestQueueProvider, adSlotSupplier));
    this.queueSlotBindingProvider = new QueueSlotBindingFactory(contextProvider, queueSlotProvider);
    this.queueSlotBindingSet = ProviderSets.builder(1, 0)
        .addProvider(queueSlotBindingProvider)
        .build();
    this.cacheLayerProvider = CachedProviders.wrap(new CacheLayerFactory(queueSlotBindingSet));
    this.storageSetProvider = CachedProviders.wrap(
        new StorageSetFactory(storageHolder, ExecutorFactory.create(), slotProvider));
    this.hubSetProvider = new HubSetFactory(contextProvider, listenerHubProvider);
    // All three entries are collection providers, so the counts are (0, 3). The set combines
    // module registry sources with storage and hub collections.
    this.sourceSet = ProviderSets.builder(0, 3)
        .addCollectionProvider(AdComponentContainer.registrySources(appModule))
        .addCollectionProvider(storageSetProvider)
        .addCollectionProvider(hubSetProvider)
        .build();
    this.sourceRegistryProvider = CachedProviders.wrap(new SourceRegistryFactory(
        AdComponentContainer.appContext(appModule), sourceSet, adSlotSupplier));
    this.gatedRequestProvider = CachedProviders.wrap(new GatedRequestFactory(gate,
        AdComponentContainer.appContext(appModule), AppComponent4.deviceInfo(rootModule), adSlotSupplier,
        AppComponent4.gateConfig(rootModule)));
    this.trackedRequestProvider = CachedProviders.wrap(
        new TrackedRequestFactory(tracker, AdComponentContainer.appContext(appModule), gatedRequestProvider));
    this.uiContextProvider = new UiContextFactory(contextProvider, AppComponent4.executor(rootModule));
    this.uiContextSet = ProviderSets.builder(1, 1)
        .addCollectionProvider(AdComponentContainer.uiContextSources(appModule))
        .addProvider(uiContextProvider)
        .build();
    this.uiRegistryProvider = CachedProviders.wrap(new UiRegistryFactory(uiContextSet));
    // Gathers nineteen inputs. It needs both the gated and the tracked request providers, plus the
    // tracking and shared-state providers created near the top of the constructor.
    this.sessionFactory = CachedProviders.wrap(
        new ComponentStateFactory(rendererProvider, requestQueueProvider, AdComponentContainer.tracer(appModule),
            validatorProvider, AdComponentContainer.analytics(appModule), AppComponent4.executor(rootModule),
            sourceRegistryProvider, storageHolder, trackedRequestProvider, gatedRequestProvider,
            AppComponent4.loadConfig(rootModule), uiRegistryProvider, AppComponent4.networkConfig(rootModule),
            AppComponent4.linkConfig(rootModule), AppComponent4.networkSettings(rootModule),
            AppComponent4.querySettings(rootModule), handlerChainProvider, trackingProvider, sharedStateProvider));
    // Takes the same eleven inputs, in the same order, that createStateBundle passes to
    // StateBundle.
    this.uiProvider = CachedProviders.wrap(new RendererFactory(rendererProvider, handlerChainProvider,
        listenerRegistryProvider, requestQueueProvider, rewardCounterProvider, formatterProvider,
        AdComponentContainer.analytics(appModule), adBundleProvider, validatorProvider, cacheLayerProvider,
        stateMonitorProvider));
  }

  /**
   * rendererProvider wraps NetworkClientFactory. The cast throws ClassCastException if it ever
   * yields a different type.
   */
  @Override
  public final NetworkClient getNetworkClient() {
    return (NetworkClient) rendererProvider.get();
  }

  /**
   * createEngine also reads this same wrapped page-loader provider.
   */
  @Override
  public final PageLoader getPageLoader() {
    return (PageLoader) pageLoaderProvider.get();
  }

  /**
   * Builds a new Engine on every call. It reads the current request and slot from configHolder and
   * pulls the rest from providers and the two modules.
   */
  @Override
  public final Engine createEngine() {
    final AdRequest2 request = configHolder.getRequest();
    // The request and the slot are both null-checked before any provider is touched.
    Checks.checkNotNull(request);
    final AdSlot slot = configHolder.getSlot();
    Checks.checkNotNull(slot);
    final PageLoader pageLoader = (PageLoader) pageLoaderProvider.get();
    final RewardCounter rewardCounter = (RewardCounter) rewardCounterProvider.get();
    final Clock clock = AdComponentContainer.clockSource(appModule).createClock();
    // The slot is read again and checked again, both here and before the final call. Each read
    // returns the holder's value at that moment.
    final AdSlot slot2 = configHolder.getSlot();
    Checks.checkNotNull(slot2);
    final AdSlotContext slotContext = new AdSlotContext(slot2,
        configHolder.getSlotName(),
        (SlotDescriptor) AdComponentContainer.slotDescriptor(appModule).get(),
        configHolder.getSlotOptions(),
        (String) AdComponentContainer.requestTag(appModule).get());
    final AdListenerBroadcaster listener = (AdListenerBroadcaster) appListenerProvider.get();
    // The consent inputs combine everything produced by the clock source's collection with the
    // single consent source. The expected size of 2 is only a sizing hint for the builder.
    final Consent consent = ConsentFactory.create(FrozenSet.withExpectedSize(2)
        .addAll(SourceCollections.of(AdComponentContainer.clockSource(appModule)))
        .add(AdComponentContainer.consentSource(appModule))
        .build());
    final Mediator mediator = (Mediator) mediatorProvider.get();
    final EngineInput input = new EngineInput(request, slot, pageLoader, rewardCounter,
        clock, slotContext, listener, consent, mediator);
    final Context context = (Context) AdComponentContainer.appContext(appModule).get();
    final CachePolicy cachePolicy = contextProvider.getCachePolicy();
    final PrefetchBuffer prefetchBuffer = contextProvider.getPrefetchBuffer();
    // getHandlers receives the listener hub from listenerHubProvider, and its result must be
    // non-null before it is merged.
    final Set handlers = contextProvider.getHandlers((ListenerHub) listenerHubProvider.get());
    Checks.checkNotNull(handlers);
    // The final handler set is the context handlers plus two response handlers, one built from
    // QueryData and one from AdService.
    final FrozenSet handlerSet = FrozenSet.withExpectedSize(3)
        .addAll(handlers)
        .add(ResponseHandler.fromQueryData((QueryData) queryDataProvider.get()))
        .add(ResponseHandler.fromService((AdService) serviceProvider.get()))
        .build();
    // The registry receives the frozen set built just above.
    final HandlerRegistry factory = new HandlerRegistry(handlerSet);
    final Formatter formatter = (Formatter) formatterProvider.get();
    final Tracer tracer = (Tracer) AdComponentContainer.tracer(appModule).get();
    final QueueExecutor executor = (QueueExecutor) executorProvider.get();
    final AdSlot slot3 = configHolder.getSlot();
    Checks.checkNotNull(slot3);
    // The slot passed here is the third read. The last two arguments are fetched from the modules
    // at call time.
    return Engines.create(input, context, cachePolicy, prefetchBuffer,
        factory, formatter, tracer, executor, slot3,
        (SharedConfig) AppComponent4.sharedConfig(rootModule).get(),
        (SlotRegistry) AdComponentContainer.slotRegistry(appModule).get());
  }

  /**
   * cacheLayerProvider wraps CacheLayerFactory over queueSlotBindingSet.
   */
  @Override
  public final CacheLayer getCacheLayer() {
    return (CacheLayer) cacheLayerProvider.get();
  }

  /**
   * The store comes from SessionStoreFactory, which combines the validator and the binding
   * registry.
   */
  @Override
  public final SessionStore getSessionStore() {
    return (SessionStore) sessionStoreProvider.get();
  }

  /**
   * Other factories hold this same requestQueueProvider.
   */
  @Override
  public final RequestQueue getRequestQueue() {
    return (RequestQueue) requestQueueProvider.get();
  }

  /**
   * Uses new, so each call creates a StateBundle. Its eleven parts come through the same providers
   * that RendererFactory received in the constructor.
   */
  @Override
  public final StateBundle createStateBundle() {
    return new StateBundle(
        (NetworkClient) rendererProvider.get(),
        (HandlerChain) handlerChainProvider.get(),
        (ListenerRegistry) listenerRegistryProvider.get(),
        (RequestQueue) requestQueueProvider.get(),
        (RewardCounter) rewardCounterProvider.get(),
        (Formatter) formatterProvider.get(),
        (SharedAnalytics) AdComponentContainer.analytics(appModule).get(),
        (AdBundle) adBundleProvider.get(),
        (Validator) validatorProvider.get(),
        (CacheLayer) cacheLayerProvider.get(),
        (StateMonitor) stateMonitorProvider.get());
  }

  /**
   * sessionFactory wraps ComponentStateFactory, so the cast target is ComponentState.
   */
  @Override
  public final ComponentState getComponentState() {
    return (ComponentState) sessionFactory.get();
  }

  /**
   * uiProvider wraps RendererFactory.
   */
  @Override
  public final Renderer getRenderer() {
    return (Renderer) uiProvider.get();
  }

  /**
   * The registry is built from listenerSet through ListenerRegistryFactory.
   */
  @Override
  public final ListenerRegistry getListenerRegistry() {
    return (ListenerRegistry) listenerRegistryProvider.get();
  }

  /**
   * The validator is built from validatorSet through ValidatorFactory, and SessionStoreFactory
   * uses the same provider.
   */
  @Override
  public final Validator getValidator() {
    return (Validator) validatorProvider.get();
  }
}
