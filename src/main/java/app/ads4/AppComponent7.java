/*
 * Assembles, in one constructor, a graph of Provider objects for ad signals, loading and requests:
 * each field is built from the parent AppComponent4's static accessors, the constructor arguments,
 * and fields assigned earlier in the same constructor. The providers form branches, among them
 * signal collection, request building, ad loading and a long list of page-level providers, which
 * meet in adInspectorProvider and finally in executableFuture. The constructor itself calls get on
 * nothing; the three overridden getters call get on adSignalProvider, executableFuture and
 * appConfigProvider and cast the result. Because the fields are final and read by later lines, the
 * order of assignments must follow the order of dependencies.
 */
package app.ads4;

import futures.ExecutableFuture;
import ads.signal.AdFormatHolder;
import ads.signal.AdFormatSupplier;
import ads.signal.ExecutableFutureProvider;
import ads.signal.FormatNameSupplier;
import ads.signal.FormatNamesSupplier;
import ads.signal.SignalBase;
import ads.signal.SignalTaskProvider;

/**
 * Within this class, values are pulled out of the graph only by the three overrides at the bottom;
 * every other member is a wiring step kept in a public final field.
 */
public final class AppComponent7 extends SignalBase {

  /**
   * self.
   */
  public final AppComponent7 self = this;
  /**
   * Parent component whose AppComponent4 static accessors supply each dependency not built here,
   * such as storage, device info, the telemetry store and the session factory.
   */
  public final AppComponent4 component;
  /**
   * Built from parent storage and passed to both signalsSupplier and adInspectorProvider, so both
   * receive this same provider object.
   */
  public final Provider contextProvider;

  /**
   * Scoped supplier over the AdFormatHolder argument; that same holder also backs
   * formatNameSupplier and formatNamesSupplier, giving three suppliers over one holder.
   */
  public final Provider adFormatSupplier;

  /**
   * Passed to signalsSupplier, clockProvider, pairProvider and adInspectorProvider, so all four
   * share this one scoped provider.
   */
  public final Provider emptyProvider;

  public final Provider signalsSupplier;

  public final Provider noopSignals;

  public final Provider noopRenderer;

  public final Provider slotProviders;

  public final Provider signalRequest;

  public final Provider signalProvider;

  /**
   * Unscoped wrapper of the ResultSource argument, passed to sixteen providers below; that same
   * argument is also given directly to adLoaderProvider, adRequestBridge and initProvider.
   */
  public final Provider resultSourceProvider;

  /**
   * Derived from resultSourceProvider and read by adSignalProvider, pairProvider and
   * adRequestFactory2.
   */
  public final Provider requestIdProvider;

  public final Provider formatNameSupplier;

  /**
   * Read by getAdsService, and also fed into telemetryProvider and serviceProvider, so it takes
   * part in two other branches as well.
   */
  public final Provider adSignalProvider;

  public final Provider telemetryList;

  public final Provider telemetryProvider;

  public final Provider rendererList;

  public final Provider clockProvider;

  public final Provider rendererProvider;

  public final Provider signalsBundle;

  public final Provider httpProvider;

  public final Provider sessionProvider;

  public final Provider emptyProviderFactory;

  public final Provider fetchProvider;

  public final Provider loaderProvider;

  public final Provider configProvider;

  public final Provider settingsSource;

  public final Provider settingsFactoryProvider;

  public final Provider adRequestProviders;

  public final Provider adRequestSink;

  public final Provider adRequestFactory;

  public final Provider adResponseProvider;

  public final Provider adInfoProvider;

  public final Provider signalCollector;

  public final Provider signalSourceProvider;

  public final Provider signalTask;

  /**
   * Shared ad loader, built from the ResultSource argument plus storage; the load callback, load,
   * load task, result, ad state and layout providers all receive this provider.
   */
  public final Provider adLoaderProvider;

  public final Provider adLoadCallbackProvider;

  public final Provider adLoadProvider;

  public final Provider adLoadTaskProvider;

  public final Provider clickProvider;

  public final Provider clickHandlerProvider;

  public final Provider requestProvider;

  public final Provider responseProvider;

  public final Provider adRequestBridge;

  public final Provider renderProvider;

  public final Provider serviceProvider;

  public final Provider callbackProvider;

  public final Provider bannerProvider;

  public final Provider formatNamesSupplier;

  public final Provider formatProvider;

  public final Provider trackerProvider;

  public final Provider resultProvider;

  public final Provider dataProvider;

  public final Provider initProvider;

  public final Provider bundleSupplier;

  public final Provider viewProvider;

  public final Provider eventTracker;

  public final Provider nullHolder;

  public final Provider handlerProvider;

  public final Provider reportProvider;

  public final Provider cookieProvider;

  public final Provider mainExecutorProvider;

  public final Provider nativeContextProvider;

  public final Provider stateProvider;

  public final Provider timerProvider;

  public final Provider cacheProvider;

  public final Provider componentProvider;

  public final Provider mapperProvider;

  public final Provider hubProvider;

  public final Provider scopeProvider;

  public final Provider debugProvider;

  public final Provider adStateProvider;

  public final Provider linkProvider;

  public final Provider emptyHolder;

  public final Provider contextHolder;

  public final Provider pairProvider;

  public final Provider settingsProvider;

  public final Provider stateProvider2;

  public final Provider layoutProvider;

  public final Provider proxyProvider;

  public final Provider storeProvider;

  public final Provider bridgeProvider;

  public final Provider cryptoProvider;

  public final Provider queueProvider;

  public final Provider executorProvider;

  public final Provider loggerProvider;

  public final Provider fileProvider;

  /**
   * Page-level provider list; its only consumer in this class is adServiceProvider.
   */
  public final Provider allProviders;

  public final Provider appConfigProvider;

  public final Provider adServiceProvider;

  public final Provider adRequestFactory2;

  public final Provider adRequestTask;

  public final Provider listeners;

  public final Provider sessionSupplier;

  public final Provider adInspectorProvider;

  /**
   * End of the wiring chain and the value behind getExecutor.
   */
  public final Provider executableFuture;

  /**
   * Only imp1, imp3 and imp4 are read below: imp1 backs the three format suppliers, imp3 the
   * session provider, and imp4 the result source, ad loader, request bridge and init providers.
   */
  public AppComponent7(AppComponent4 component, AdFormatHolder imp1,
      ClientFactory imp2, ExecutorSetFactory imp3, ResultSource imp4,
      AdConfig4 imp5, NativeContext imp6, ConfigHolder imp7) {
      this.component = component;

    contextProvider = new ContextFactory(AppComponent4.getStorageProvider(component));
    adFormatSupplier = ScopedProviders.create(
        new AdFormatSupplier(imp1));
    emptyProvider = ScopedProviders.create(EmptyFactory.create());
    signalsSupplier = ScopedProviders.create(
        new SignalsSupplier(AppComponent4.getStorageProvider(component), contextProvider,
        AppComponent4.getDeviceInfoProvider(component), adFormatSupplier, emptyProvider));
    noopSignals = ScopedProviders.create(NoopProviderFactory.create());
    noopRenderer = ScopedProviders.create(NoopRendererFactory.create());
    // Keys the two no-op providers by slot; the size 2 given to create matches the two put calls
    // that follow.
    ProviderMapBuilder providerMapBuilder5 = ProviderMapFactory
        .create(2);
    providerMapBuilder5.put(SlotKey.SIGNALS, noopSignals);
    providerMapBuilder5.put(SlotKey.RENDERER, noopRenderer);
    slotProviders = providerMapBuilder5.build();
    // Joins the signals supplier with the slot map; signalProvider then wraps this unscoped
    // request in a scoped provider.
    signalRequest = new SignalRequest(signalsSupplier, slotProviders);
    signalProvider = ScopedProviders.create(
        new SignalProvider(InstanceFactory.create(), signalRequest));
    resultSourceProvider = new ResultSourceProvider(imp4);
    requestIdProvider = ScopedProviders.create(
        new RequestIdProvider(resultSourceProvider));
    formatNameSupplier = ScopedProviders.create(
        new FormatNameSupplier(imp1));
    adSignalProvider = ScopedProviders.create(
        new AdSignalProvider(AppComponent4.getRequestFactory(component),
        AppComponent4.getViewModelProvider(component), resultSourceProvider,
        requestIdProvider, formatNameSupplier));
    // The two arguments match the number of add and addAll calls that follow, here two adds and no
    // addAll; each list builder in this constructor keeps that pattern, so edit the counts
    // together with the calls.
    ListBuilder listBuilder7 = ListBuilderFactory.create(2, 0);
    listBuilder7.add(TelemetryFactory.create());
    listBuilder7.add(LoadAsProvider.create());
    telemetryList = listBuilder7.build();
    // Combines adSignalProvider, the two-entry telemetry list and the parent telemetry store;
    // signalsBundle is the field that consumes it.
    telemetryProvider = ScopedProviders.create(
        new TelemetryProvider(adSignalProvider, telemetryList, AppComponent4.getTelemetryStore(component)));
    ListBuilder listenerProvidersListBuilder8 = ListBuilderFactory
        .create(1, 0);
    listenerProvidersListBuilder8.add(ListenerProviders.create());
    rendererList = listenerProvidersListBuilder8.build();
    clockProvider = ScopedProviders.create(
        new ClockProvider(emptyProvider));
    // Renderer branch: the one-entry renderer list plus clockProvider, which itself rests on
    // emptyProvider.
    rendererProvider = ScopedProviders.create(
        new RendererProvider(rendererList, clockProvider));
    signalsBundle = ScopedProviders.create(
        new AdRendererProvider(telemetryProvider, InstanceFactory.create(),
        rendererProvider));
    httpProvider = ScopedProviders.create(
        new HttpProvider(AppComponent4.getHttpClientProvider(component), AppComponent4.getContentProvider(component)));
    // Left unscoped; combines the executor-set argument with httpProvider and is later merged into
    // adRequestProviders with addAll rather than add.
    sessionProvider = new SessionProvider(imp3, httpProvider,
        InstanceFactory.create());
    emptyProviderFactory = ScopedProviders.create(EmptyProviderFactory.createProvider());
    // Settings chain: fetchProvider wraps storage, loaderProvider adds the parent dispatch
    // provider, configProvider adds media, settingsSource joins emptyProviderFactory, and
    // settingsFactoryProvider is the scoped end.
    fetchProvider = new FetchProvider(AppComponent4.getStorageProvider(component));
    loaderProvider = new LoaderProvider(fetchProvider, AppComponent4.getDispatchProvider(component));
    configProvider = new ConfigProvider(loaderProvider, AppComponent4.getMediaProvider(component));
    settingsSource = new SettingsSource(emptyProviderFactory,
        configProvider);
    settingsFactoryProvider = ScopedProviders.create(
        new SettingsFactory(settingsSource,
        InstanceFactory.create()));
    // create(2, 2) matches two addAll calls (signalProvider, sessionProvider) and two add calls
    // (signalsBundle, settingsFactoryProvider).
    ListBuilder listBuilder11 = ListBuilderFactory
        .create(2, 2);
    listBuilder11.addAll(signalProvider);
    listBuilder11.add(signalsBundle);
    listBuilder11.addAll(sessionProvider);
    listBuilder11.add(settingsFactoryProvider);
    adRequestProviders = listBuilder11.build();
    // The request list reaches adRequestFactory through adRequestSink; adRequestFactory is then
    // shared by adLoadTaskProvider, adInspectorProvider and executableFuture.
    adRequestSink = new AdRequestSink(adRequestProviders);
    adRequestFactory = ScopedProviders.create(
        new AdRequestFactory(InstanceFactory.create(),
        AppComponent4.getSessionFactory(component), adRequestSink));
    adResponseProvider = new AdResponseProvider(AppComponent4.getStorageProvider(component));
    adInfoProvider = new AdInfoProvider(AppComponent4.getHandlerProvider(component));
    // Signal collection branch: signalCollector and adResponseProvider feed signalSourceProvider,
    // whose task provider becomes the second input of executableFuture.
    signalCollector = new SignalCollector(AppComponent4.getStorageProvider(component),
        InstanceFactory.create(),
        SignalSetFactory.create(), AppComponent4.getScheduler(component),
        adInfoProvider, AppComponent4.getEventSource(component),
        DataSetFactory.create(), AppComponent4.getClockProvider(component));
    signalSourceProvider = new SignalSourceProvider(
            AppComponent4.getSessionFactory(component),
        InstanceFactory.create(),
        SignalSourceFactory.create(), adResponseProvider, signalCollector);
    signalTask = new SignalTaskProvider(
        InstanceFactory.create(), signalSourceProvider);
    adLoaderProvider = ScopedProviders.create(
        new AdLoaderProvider(imp4, AppComponent4.getStorageProvider(component)));
    // Shared by adLoadProvider, eventTracker and adInspectorProvider, all of which must be built
    // after this line.
    adLoadCallbackProvider = new AdLoadCallbackProvider(adLoaderProvider);
    adLoadProvider = ScopedProviders.create(
        new AdLoadProvider(adLoaderProvider, adLoadCallbackProvider));
    adLoadTaskProvider = ScopedProviders.create(
        new AdLoadTaskProvider(adRequestFactory, adLoaderProvider));
    clickProvider = new ClickProvider(InstanceFactory.create());
    clickHandlerProvider = new ClickHandlerProvider(clickProvider,
            AppComponent4.getSessionFactory(component));
    // requestProvider feeds responseProvider, which reaches serviceProvider twice: directly and
    // through adRequestBridge.
    requestProvider = ScopedProviders.create(
        new RequestProvider(AppComponent4.getTelemetryStore(component), AppComponent4.getViewModelProvider(component),
        resultSourceProvider));
    responseProvider = ScopedProviders.create(
        new ResponseProvider(AppComponent4.getTelemetryStore(component), requestProvider));
    adRequestBridge = new AdRequestBridge(imp4, responseProvider);
    renderProvider = ScopedProviders.create(
        new RenderProvider(AppComponent4.getStorageProvider(component), AppComponent4.getViewModelProvider(component)));
    serviceProvider = new ServiceProvider(AppComponent4.getStorageProvider(component), adRequestBridge,
        AppComponent4.getRegistryProvider(component), responseProvider, renderProvider, resultSourceProvider,
        adSignalProvider, AppComponent4.getPreferencesProvider(component));
    callbackProvider = new CallbackProvider(
        AppComponent4.getNotifierProvider(component), resultSourceProvider,
        AppComponent4.getStorageProvider(component), AppComponent4.getExecutorSource(component));
    bannerProvider = new BannerProvider(
        AppComponent4.getTelemetryStore(component), resultSourceProvider);
    formatNamesSupplier = ScopedProviders.create(
        new FormatNamesSupplier(imp1));
    formatProvider = new FormatProvider(InstanceFactory
        .create(), AppComponent4.getStorageProvider(component), formatNamesSupplier);
    trackerProvider = new TrackerProvider(
        InstanceFactory.create(),
            AppComponent4.getSyncCoordinator(component), AppComponent4.getFormatterProvider(component),
            AppComponent4.getCryptoProvider(component));
    resultProvider = new ResultProvider(adLoaderProvider, InstanceFactory
            .create());
    dataProvider = new DataProvider(formatNamesSupplier);
    initProvider = new InitProvider(imp4);
    bundleSupplier = new BundleSupplier(initProvider);
    viewProvider = new ViewProvider(AppComponent4.getStorageProvider(component), InstanceFactory
        .create());
    eventTracker = new EventTracker(adLoadCallbackProvider, adLoadProvider,
        AppComponent4.getStorageProvider(component));
    // Built by Providers.nullProvider(null) and used only by handlerProvider; emptyHolder below
    // repeats the same call for contextHolder.
    nullHolder = Providers.nullProvider(null);
    handlerProvider = new HandlerProvider(nullHolder);
    reportProvider = new ReportProvider(
        InstanceFactory.create(), resultSourceProvider,
        AppComponent4.getDeviceInfoProvider(component), AppComponent4.getViewModelProvider(component));
    cookieProvider = new CookieProvider(
        InstanceFactory.create(), AppComponent4.getStorageProvider(component));
    // Scoped main-executor provider whose only consumer here is nativeContextProvider.
    mainExecutorProvider = ScopedProviders.create(
        new MainExecutorProvider(
        AppComponent4.getThreadProvider(component), AppComponent4.getStorageProvider(component),
                    InstanceFactory.create()));
    nativeContextProvider = new NativeContextProvider(mainExecutorProvider, InstanceFactory
        .create());
    stateProvider = new StateProvider(
        InstanceFactory.create(),
            AppComponent4.getStorageProvider(component), AppComponent4.getDeviceInfoProvider(component),
            AppComponent4.getSettings(component));
    timerProvider = new TimerProvider(InstanceFactory.create(), AppComponent4.getStorageProvider(component));
    cacheProvider = new CacheProvider(
        InstanceFactory.create());
    componentProvider = new ComponentProvider(AppComponent4.getSourceProvider(component),
        InstanceFactory.create(), AppComponent4.getStorageProvider(component));
    mapperProvider = new MapperProvider(
        InstanceFactory.create());
    hubProvider = new HubProvider(AppComponent4.getLocaleProvider(component));
    scopeProvider = new ScopeProvider(InstanceFactory
        .create(), AppComponent4.getExecutorSource(component));
    // Scoped debug provider, read only by adStateProvider.
    debugProvider = ScopedProviders.create(
        new DebugProvider(AppComponent4.getSyncCoordinator(component)));
    adStateProvider = new AdStateProvider(InstanceFactory
        .create(),
            AppComponent4.getSessionFactory(component), formatNameSupplier,
            AppComponent4.getCacheStore(component), adLoaderProvider, resultSourceProvider, debugProvider,
            AppComponent4.getSyncCoordinator(component), AppComponent4.getPermissionProvider(component));
    linkProvider = new LinkProvider(InstanceFactory
        .create(), AppComponent4.getStorageProvider(component));
    emptyHolder = Providers.nullProvider(null);
    contextHolder = new ContextHolder(emptyHolder);
    pairProvider = new PairProvider(emptyProvider, requestIdProvider);
    settingsProvider = new SettingsProvider(
        InstanceFactory.create(), AppComponent4.getLayoutSource(component),
        resultSourceProvider, formatNameSupplier);
    stateProvider2 = new StateProvider2(
        InstanceFactory.create(), AppComponent4.getAttributionProvider(component));
    layoutProvider = new LayoutProvider(
        InstanceFactory.create(), AppComponent4.getSessionFactory(component),
            formatNameSupplier, adLoaderProvider, resultSourceProvider, AppComponent4.getContentProvider(component));
    proxyProvider = new ProxyProvider(
        InstanceFactory.create(), resultSourceProvider);
    storeProvider = new StoreProvider(AppComponent4.getStorageProvider(component),
        AppComponent4.getExecutorSource(component), AppComponent4.getSessionFactory(component), InstanceFactory.create());
    bridgeProvider = new BridgeProvider(InstanceFactory
        .create(), resultSourceProvider, AppComponent4.getBridgeSource(component));
    cryptoProvider = new CryptoProvider(AppComponent4.getStorageProvider(component));
    queueProvider = new QueueProvider(AppComponent4.getStorageProvider(component),
        InstanceFactory.create(), resultSourceProvider, AppComponent4.getDeviceInfoProvider(component));
    executorProvider = new ExecutorProvider(
        InstanceFactory.create());
    loggerProvider = new LoggerProvider(AppComponent4.getStorageProvider(component));
    fileProvider = new FileProvider(AppComponent4.getMediaProvider(component),
        AppComponent4.getStorageProvider(component),
            InstanceFactory.create(), AppComponent4.getSessionFactory(component),
        loggerProvider, resultSourceProvider);
    // create(37, 1) matches one addAll (clickHandlerProvider) and 37 add calls, two of which pass
    // the parent's notifier and serializer providers rather than fields of this class.
    ListBuilder listBuilder12 = ListBuilderFactory
        .create(37, 1);
    listBuilder12.addAll(clickHandlerProvider);
    listBuilder12.add(serviceProvider);
    listBuilder12.add(callbackProvider);
    listBuilder12.add(bannerProvider);
    listBuilder12.add(formatProvider);
    listBuilder12.add(trackerProvider);
    listBuilder12.add(resultProvider);
    listBuilder12.add(dataProvider);
    listBuilder12.add(bundleSupplier);
    listBuilder12.add(viewProvider);
    listBuilder12.add(eventTracker);
    listBuilder12.add(handlerProvider);
    listBuilder12.add(reportProvider);
    listBuilder12.add(cookieProvider);
    listBuilder12.add(nativeContextProvider);
    listBuilder12.add(stateProvider);
    listBuilder12.add(AppComponent4.getNotifierProvider(component));
    listBuilder12.add(timerProvider);
    listBuilder12.add(AppComponent4.getSerializerProvider(component));
    listBuilder12.add(cacheProvider);
    listBuilder12.add(componentProvider);
    listBuilder12.add(mapperProvider);
    listBuilder12.add(hubProvider);
    listBuilder12.add(scopeProvider);
    listBuilder12.add(adStateProvider);
    listBuilder12.add(linkProvider);
    listBuilder12.add(contextHolder);
    listBuilder12.add(pairProvider);
    listBuilder12.add(settingsProvider);
    listBuilder12.add(stateProvider2);
    listBuilder12.add(layoutProvider);
    listBuilder12.add(proxyProvider);
    listBuilder12.add(storeProvider);
    listBuilder12.add(bridgeProvider);
    listBuilder12.add(cryptoProvider);
    listBuilder12.add(queueProvider);
    listBuilder12.add(executorProvider);
    listBuilder12.add(fileProvider);
    allProviders = listBuilder12.build();
    appConfigProvider = ScopedProviders.create(
        new AppConfigFactory(AppComponent4.getClockProvider(component)));
    // Takes the whole page-level list together with appConfigProvider, the same provider object
    // that getAppConfig reads.
    adServiceProvider = new AdServiceProvider(AppComponent4.getStorageProvider(component),
        InstanceFactory.create(),  allProviders,
        appConfigProvider, AppComponent4.getTimerProvider(component));
    // Request-task branch: adRequestFactory2 feeds adRequestTask, which enters the listener list
    // by addAll (create(0, 1)), and sessionSupplier wraps that list.
    adRequestFactory2 = ScopedProviders.create(
        new AdRequestFactory2(AppComponent4.getTelemetryStore(component),
        AppComponent4.getPreferencesProvider(component),
            resultSourceProvider, requestIdProvider));
    adRequestTask = ScopedProviders.create(new AdRequestTask(adRequestFactory2));
    ListBuilder listBuilder13 = ListBuilderFactory
        .create(0, 1);
    listBuilder13.addAll(adRequestTask);
    listeners = listBuilder13.build();
    sessionSupplier = ScopedProviders.create(new SessionSupplier(listeners));
    // Meeting point: takes adRequestFactory, the load callback, load and load task providers,
    // adServiceProvider and sessionSupplier, plus parent device info and media, so it must come
    // after all of them.
    adInspectorProvider = new AdInspectorProvider(adRequestFactory,
        AppComponent4.getDeviceInfoProvider(component), adLoadCallbackProvider, contextProvider,
            ThreadSet.create(), adLoadProvider, adLoadTaskProvider, AppComponent4.getMediaProvider(component),
            emptyProvider, adServiceProvider, resultSourceProvider, sessionSupplier);
    // Assigned last because its three inputs, adRequestFactory, signalTask and
    // adInspectorProvider, must already be assigned.
    executableFuture = ScopedProviders.create(new ExecutableFutureProvider(
        adRequestFactory, signalTask, adInspectorProvider));
  }

  @Override
  public final AdsService getAdsService() {
    return (AdsService) adSignalProvider.get();
  }

  @Override
  public final ExecutableFuture getExecutor() {
    return (ExecutableFuture) executableFuture.get();
  }

  @Override
  public final AppConfig getAppConfig() {
    return (AppConfig) appConfigProvider.get();
  }
}
