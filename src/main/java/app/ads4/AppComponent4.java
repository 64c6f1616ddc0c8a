/*
 * Builds and holds the app-wide object graph for the ads code. The constructor assigns dozens of
 * Provider2 fields from the modules it is given and from providers assigned before them, so the
 * order of assignments is also the order of dependencies. Most providers are wrapped in
 * Providers.memoize, one in Lazies.lazy, and some are left bare. Factories receive providers
 * rather than values, so objects are built only when something calls get(). The overridden
 * ComponentBase methods either call get() on one provider and cast the result, or return a fresh
 * per-format builder that holds this component through self.
 */
package app.ads4;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class AppComponent4 extends ComponentBase {
    /**
     * Refers to the same object as this. Every builder made by the create methods receives self,
     * and getSelf returns it.
     */
    public final AppComponent4 self = this;
    /**
     * The AppModule given to the constructor, kept so getContext can return it. The constructor
     * also passes it directly to many factories.
     */
    public final AppModule context;
    public final Provider2 appContextProvider;
    public final Provider2 configProvider;
    public final Provider2 sessionStoreFactory;
    public final Provider2 sessionStoreProvider;
    /**
     * Built from ContextHolder over the AppModule and never memoized. It is the input most widely
     * shared by the factories below.
     */
    public final Provider2 name;
    public final Provider2 preferenceProvider;
    public final Provider2 repository;
    public final Provider2 storageProvider;
    public final Provider2 syncCoordinator;
    public final Provider2 clockProvider;
    public final Provider2 schedulerProvider;
    public final Provider2 adExecutorProvider;
    public final Provider2 executorProvider;
    public final Provider2 threadProvider;
    public final Provider2 adsServiceProvider;
    public final Provider2 serializerProvider;
    public final Provider2 eventProvider;
    public final Provider2 httpClientProvider;
    public final Provider2 interceptorProvider;
    public final Provider2 retryPolicyProvider;
    public final Provider2 weakReferenceProvider;
    public final Provider2 loggerProvider;
    public final Provider2 visibilityProvider;
    public final Provider2 signalConfigProvider;
    public final Provider2 loaderProvider;
    public final Provider2 authProvider;
    public final Provider2 webSettingsProvider;
    public final Provider2 credentialProvider;
    public final Provider2 interceptorListProvider;
    public final Provider2 interceptorSetProvider;
    public final Provider2 dispatcherProvider;
    public final Provider2 analyticsProvider;
    public final Provider2 driverProvider;
    public final Provider2 defaultOptionProvider;
    public final Provider2 timerProvider;
    public final Provider2 pageProvider;
    public final Provider2 pageLoaderProvider;
    public final Provider2 dataProvider;
    public final Provider2 trackerProvider;
    public final Provider2 callbackProvider;
    public final Provider2 dispatchProvider;
    public final Provider2 fileProvider;
    public final Provider2 bitmapProvider;
    public final Provider2 pagesProvider;
    public final Provider2 componentProvider;
    public final Provider2 downloadProvider;
    public final Provider2 mediaProvider;
    public final Provider2 fetchProvider;
    public final Provider2 checkerProvider;
    public final Provider2 contentProviderFactoryProvider;
    public final Provider2 viewProvider;
    public final Provider2 runtimeProvider;
    public final Provider2 sessionProvider;
    public final Provider2 signalGeneratorProvider;
    public final Provider2 signalSourceProvider;
    public final Provider2 tokenSourceProvider;
    public final Provider2 preferenceRegistryProvider;
    public final Provider2 settingsProvider;
    public final Provider2 validatorProvider;
    public final Provider2 modelProvider;
    public final Provider2 bridgeProvider;
    public final Provider2 sourceProvider;
    public final Provider2 lifecycleProvider;
    public final Provider2 mapperProvider;
    public final Provider2 resolverProvider;
    public final Provider2 readerProvider;
    public final Provider2 encoderProvider;
    public final Provider2 decoderProvider;
    public final Provider2 reporterProvider;
    public final Provider2 adapterProvider;
    public final Provider2 notifierProvider;
    public final Provider2 syncManagerProvider;
    public final Provider2 formatterProvider;
    public final Provider2 signalProvider;
    public final Provider2 adDictionaryProvider;
    public final Provider2 loggingProvider;
    public final Provider2 lifecycleHolderProvider;
    public final Provider2 callbackFactoryProvider;
    public final Provider2 dispatchChainProvider;
    public final Provider2 adViewProvider;
    public final Provider2 clickProvider;
    public final Provider2 flagProvider;
    public final Provider2 idProvider;
    public final Provider2 scopeProvider;
    public final Provider2 adRequestProvider;
    public final Provider2 randomProvider;
    public final Provider2 cryptoProvider;

    /**
     * Each field must be assigned before any factory that takes it is constructed. Moving a line
     * above its inputs would hand that factory an unassigned, null provider.
     */
    public AppComponent4(AppModule appModule, ValueHolder valueHolder, NetworkModule networkModule, AdsPlaceholderB adsPlaceholderB, StorageModule storageModule, ComponentModule componentModule) {
        this.context = appModule;
        this.appContextProvider = Providers.memoize(new AppContextSupplier(appModule));
        // The only provider here built with Lazies.lazy rather than Providers.memoize. It is read
        // by sessionStoreFactory, visibilityProvider, checkerProvider and viewProvider.
        this.configProvider = Lazies.lazy(new ConfigSupplier(this.appContextProvider));
        Absent abs = Absent.instance();
        // The bare factory is kept as a field, and the next line wraps it in Providers.memoize.
        // storageProvider uses the wrapped form, not this one.
        this.sessionStoreFactory = new SessionStoreSupplier(abs, this.configProvider);
        this.sessionStoreProvider = Providers.memoize(this.sessionStoreFactory);
        this.name = new ContextHolder(appModule);
        this.preferenceProvider = new AdSettingsSource(appModule);
        // Combines name and preferenceProvider without memoizing. It feeds storageProvider,
        // syncCoordinator and visibilityProvider.
        this.repository = new RepositoryImpl(this.name, this.preferenceProvider);
        NoOp loader = NoOp.instance();
        this.storageProvider = Providers.memoize(new RepositoryProviderImpl(this.sessionStoreProvider, loader, this.repository));
        NoOp syncNoOp = NoOp.instance();
        this.syncCoordinator = new SyncManagerImpl(syncNoOp, this.repository);
        // clockProvider is read only by schedulerProvider. The clock handed out by
        // getScheduledTimer comes from adsServiceProvider instead.
        this.clockProvider = Providers.memoize(NativeAdSource.create());
        this.schedulerProvider = Providers.memoize(new SchedulerFactory(this.clockProvider));
        // Joins storage, sync and scheduling into the executor returned by getAdExecutor.
        // loaderProvider, viewProvider and runtimeProvider also receive it.
        this.adExecutorProvider = Providers.memoize(new AdExecutorProvider(this.storageProvider, this.syncCoordinator, this.schedulerProvider));
        this.executorProvider = Providers.memoize(ExecutorFactory.instance());
        this.threadProvider = Providers.memoize(ThreadHolder.instance());
        // The only use of storageModule. Its value is cast to l2.Clock in getScheduledTimer, and
        // it feeds the model, resolver, decoder, reporter and flag providers.
        this.adsServiceProvider = Providers.memoize(new ServiceProvider(storageModule));
        // Left bare and built from adsPlaceholderB and name. It feeds httpClientProvider and
        // pagesProvider directly.
        this.serializerProvider = new NetworkProviderImpl(adsPlaceholderB, this.name);
        this.eventProvider = Providers.memoize(DefaultSupplier.create());
        // Pairs the serializer and event providers. interceptorProvider, analyticsProvider,
        // pagesProvider and formatterProvider all read this one memoized instance.
        this.httpClientProvider = Providers.memoize(new PairSupplier(this.serializerProvider, this.eventProvider));
        this.interceptorProvider = Providers.memoize(new AdRequestSupplier(appModule, this.httpClientProvider));
        Absent retryAbsent = Absent.instance();
        this.retryPolicyProvider = Providers.memoize(new RetryPolicyFactory(retryAbsent));
        this.weakReferenceProvider = new WeakReferenceSupplier(appModule);
        this.loggerProvider = Providers.memoize(new LoggerFactory(appModule));
        Absent noneA5 = Absent.instance();
        NoOp loaderA52 = NoOp.instance();
        // visibilityProvider must exist before signalConfigProvider,
        // contentProviderFactoryProvider, signalGeneratorProvider and signalSourceProvider, which
        // all take it.
        this.visibilityProvider = Providers.memoize(new AdSettingsProvider(noneA5, this.configProvider, this.repository, loaderA52, this.name));
        // NamedConfigProvider yields a SignalConfig made from the logger provider's String and the
        // visibility provider's AdSettings. analyticsProvider consumes it.
        this.signalConfigProvider = Providers.memoize(new NamedConfigProvider(this.loggerProvider, this.visibilityProvider));
        this.loaderProvider = Providers.memoize(new LoaderFactory(this.loggerProvider, this.adExecutorProvider));
        Absent noneA52 = Absent.instance();
        this.authProvider = Providers.memoize(new AuthProviderImpl(this.loaderProvider, noneA52));
        this.webSettingsProvider = Providers.memoize(TokenFactory.instance());
        Absent noneA53 = Absent.instance();
        this.credentialProvider = Providers.memoize(new CredentialProviderImpl(this.webSettingsProvider, noneA53));
        // The list holds exactly two providers, auth first and credential second, in the order
        // they are added. Any code that walks the list sees that order.
        ListBuilders listBuilder = CollectionBuilders.newBuilder(0, 2);
        listBuilder.add(this.authProvider);
        listBuilder.add(this.credentialProvider);
        this.interceptorListProvider = listBuilder.build();
        // interceptorSetProvider wraps the built list and is handed to analyticsProvider. The list
        // must be complete before this line.
        this.interceptorSetProvider = new InterceptorListImpl(this.interceptorListProvider);
        ExperimentConfig experimentConfig = ExperimentConfigs.instance();
        FlagDefaults flagDefaults = FlagDefaultsHolder.instance();
        // experimentConfig and flagDefaults are fetched once here and passed as values, not
        // providers, so every dispatcher built by this factory shares them.
        this.dispatcherProvider = Providers.memoize(new DispatcherFactory(this.name, this.preferenceProvider, this.eventProvider, experimentConfig, flagDefaults));
        Absent noneA54 = Absent.instance();
        // analyticsProvider takes ten inputs, including interceptorSetProvider and
        // dispatcherProvider, so it can only come after both.
        this.analyticsProvider = Providers.memoize(new JobFactory(this.executorProvider, this.name, this.weakReferenceProvider, noneA54, this.httpClientProvider, this.schedulerProvider, this.signalConfigProvider, this.preferenceProvider, this.interceptorSetProvider, this.dispatcherProvider));
        this.driverProvider = Providers.memoize(new AnalyticsFactory(adsPlaceholderB));
        Absent optionAbsent = Absent.instance();
        this.defaultOptionProvider = Providers.memoize(new DefaultOptionFactory(optionAbsent));
        this.timerProvider = Providers.memoize(new TimerFactory(this.name, this.preferenceProvider));
        this.pageProvider = Providers.memoize(new PageFactory(this.name));
        this.pageLoaderProvider = Providers.memoize(new PageLoaderFactory(this.name));
        this.dataProvider = Providers.memoize(new DataFactory(this.analyticsProvider, this.eventProvider));
        DefaultTimer defaultTimer = DefaultTimer.instance();
        Absent noneA55 = Absent.instance();
        // The tracker returned by getAdTracker. defaultTimer is fetched once and passed as a value
        // beside the timerProvider.
        this.trackerProvider = Providers.memoize(new TrackerFactory(this.name, this.weakReferenceProvider, this.timerProvider, defaultTimer, noneA55));
        this.callbackProvider = new SerializerFactory(appModule, this.name);
        // Collects the timer, page, data, tracker and callback providers. Its value is what
        // getAdInspectorState returns.
        this.dispatchProvider = Providers.memoize(new EventFactory(this.timerProvider, this.pageProvider, this.pageLoaderProvider, this.name, this.preferenceProvider, this.dataProvider, this.trackerProvider, this.callbackProvider));
        this.fileProvider = new FileFactory(appModule);
        this.bitmapProvider = Providers.memoize(BitmapSource.instance());
        // The widest consumer, taking thirteen providers. Its value is what getMobileAdsService
        // returns, so every input listed here must already be assigned.
        this.pagesProvider = Providers.memoize(new PagesFactory(this.name, this.preferenceProvider, this.httpClientProvider, this.interceptorProvider, this.retryPolicyProvider, this.analyticsProvider, this.driverProvider, this.defaultOptionProvider, this.dispatchProvider, this.fileProvider, this.dispatcherProvider, this.serializerProvider, this.bitmapProvider));
        // Yields this same component as a provider, which lets signalGeneratorProvider and
        // signalProvider depend on the whole graph.
        this.componentProvider = Suppliers.of(this);
        this.downloadProvider = Providers.memoize(new DownloadFactory(appModule));
        this.mediaProvider = new MediaFactory(valueHolder);
        Absent fetchAbsent = Absent.instance();
        this.fetchProvider = Providers.memoize(new FetchFactory(this.name, fetchAbsent));
        Absent checkerAbsent = Absent.instance();
        this.checkerProvider = Providers.memoize(new ContextServiceFactory(this.name, checkerAbsent, this.configProvider, this.dispatcherProvider));
        Absent contentAbsent = Absent.instance();
        this.contentProviderFactoryProvider = Providers.memoize(new ContentProviderFactory(this.visibilityProvider, contentAbsent));
        this.viewProvider = Providers.memoize(new ViewFactory(this.name, this.fetchProvider, this.configProvider, this.contentProviderFactoryProvider, this.adExecutorProvider));
        // The singleton is read once here and passed as a value into runtimeProvider.
        SingletonInstance instance = SingletonHolder.getInstance();
        // Feeds sessionProvider, whose value getCredentialSource returns. viewProvider must
        // therefore be built before this line.
        this.runtimeProvider = Providers.memoize(new RuntimeFactory(this.name, this.executorProvider, this.downloadProvider, this.preferenceProvider, this.mediaProvider, instance, this.fetchProvider, this.checkerProvider, this.contentProviderFactoryProvider, this.adExecutorProvider, this.viewProvider));
        Absent sessionAbsent = Absent.instance();
        this.sessionProvider = Providers.memoize(new SessionProviderFactory(this.runtimeProvider, sessionAbsent));
        Absent signalAbsent = Absent.instance();
        this.signalGeneratorProvider = Providers.memoize(new ads.signal.SignalGeneratorSupplier(this.componentProvider, this.name, this.downloadProvider, this.sessionProvider, signalAbsent, this.schedulerProvider, this.visibilityProvider, this.checkerProvider, this.preferenceProvider));
        this.signalSourceProvider = Providers.memoize(new ads.signal.SignalSupplier(this.visibilityProvider));
        this.tokenSourceProvider = Providers.memoize(ServiceFactory.instance());
        this.preferenceRegistryProvider = Providers.memoize(new app.ads3.PreferenceRegistryProvider(this.name));
        // settingsProvider backs validatorProvider, bridgeProvider and getUserAgentManager.
        this.settingsProvider = Providers.memoize(new SettingsSupplier2(appModule));
        this.validatorProvider = new ValidatorFactory(appModule, this.settingsProvider);
        this.modelProvider = Providers.memoize(new ModelFactory(this.adsServiceProvider));
        this.bridgeProvider = new BridgeSource(appModule, this.settingsProvider);
        this.sourceProvider = Providers.memoize(SourceFactory.instance());
        this.lifecycleProvider = Providers.memoize(ProviderFactory2.getInstance());
        Absent mapperAbsent = Absent.instance();
        // mapperProvider and encoderProvider are left bare. Each is consumed only by its memoized
        // partner, resolverProvider and decoderProvider, together with adsServiceProvider.
        this.mapperProvider = new MapperFactory(mapperAbsent, this.name);
        this.resolverProvider = Providers.memoize(new ResolverFactory(this.mapperProvider, this.adsServiceProvider));
        this.readerProvider = Providers.memoize(SupplierFactory.create());
        Absent encoderAbsent = Absent.instance();
        this.encoderProvider = new EncoderFactory(encoderAbsent, this.name);
        this.decoderProvider = Providers.memoize(new DecoderFactory(this.encoderProvider, this.adsServiceProvider));
        this.reporterProvider = Providers.memoize(new ReporterFactory(this.adsServiceProvider));
        this.adapterProvider = new ProviderAdapter(this.name);
        this.notifierProvider = Providers.memoize(NotifierFactory.instance());
        // mediaProvider, syncManagerProvider, dispatchChainProvider and clickProvider are built
        // from valueHolder and are never memoized.
        this.syncManagerProvider = new DispatchFactory(valueHolder);
        this.formatterProvider = Providers.memoize(new FormatterFactory(appModule, this.httpClientProvider));
        this.signalProvider = new SignalProvider(appModule, this.componentProvider);
        this.adDictionaryProvider = new AdDictionaryProvider(this.name, this.dispatcherProvider);
        this.loggingProvider = Providers.memoize(LoggingFactory.instance());
        // this escapes before the constructor finishes. dispatchChainProvider through
        // cryptoProvider are still null while LifecycleHolder and CallbackFactory are being
        // constructed, so the component is complete only after this constructor returns.
        this.lifecycleHolderProvider = new LifecycleHolder(this);
        this.callbackFactoryProvider = new CallbackFactory(this);
        this.dispatchChainProvider = new DispatchChainFactory(valueHolder);
        // The only use of networkModule.
        this.adViewProvider = Providers.memoize(new AdViewProvider(networkModule, this.name, this.preferenceProvider, this.dispatcherProvider));
        this.clickProvider = new ClickFactory(valueHolder);
        this.flagProvider = new FlagFactory(this.schedulerProvider, this.adsServiceProvider);
        this.idProvider = Providers.memoize(IdFactory.instance());
        this.scopeProvider = Providers.memoize(ScopeFactory.instance());
        this.adRequestProvider = Providers.memoize(new AdRequestFactory(this.name));
        this.randomProvider = Providers.memoize(RandomFactory.instance());
        this.cryptoProvider = Providers.memoize(new CryptoFactory(this.name));
    }

    /**
     * The static accessors return fields unchanged and call no get(), so callers receive the
     * provider itself. getSelf, getContext and getUserAgentManager are the exceptions.
     */
    public static Provider2 getWebSettingsProvider(AppComponent4 component) {
        return component.webSettingsProvider;
    }

    public static Provider2 getNotifierProvider(AppComponent4 component) {
        return component.notifierProvider;
    }

    public static Provider2 getAdRequestProvider(AppComponent4 component) {
        return component.adRequestProvider;
    }

    public static Provider2 getContentProviderFactoryProvider(AppComponent4 component) {
        return component.contentProviderFactoryProvider;
    }

    public static Provider2 getCryptoProvider(AppComponent4 component) {
        return component.cryptoProvider;
    }

    public static Provider2 getTokenSourceProvider(AppComponent4 component) {
        return component.tokenSourceProvider;
    }

    public static Provider2 getHttpClientProvider(AppComponent4 component) {
        return component.httpClientProvider;
    }

    public static Provider2 getVisibilityProvider(AppComponent4 component) {
        return component.visibilityProvider;
    }

    public static Provider2 getModelProvider(AppComponent4 component) {
        return component.modelProvider;
    }

    public static Provider2 getLifecycleProvider(AppComponent4 component) {
        return component.lifecycleProvider;
    }

    public static AppComponent4 getSelf(AppComponent4 component) {
        return component.self;
    }

    public static Provider2 getBridgeProvider(AppComponent4 component) {
        return component.bridgeProvider;
    }

    public static AppModule getContext(AppComponent4 component) {
        return component.context;
    }

    public static UserAgentManager getUserAgentManager(AppComponent4 component) {
        // Calls get() on settingsProvider at each call and casts to SettingsHolder. A value of any
        // other type would throw ClassCastException.
        return ((SettingsHolder) component.settingsProvider.get()).getUserAgentManager();
    }

    public static Provider2 getDefaultOptionProvider(AppComponent4 component) {
        return component.defaultOptionProvider;
    }

    public static Provider2 getExecutorProvider(AppComponent4 component) {
        return component.executorProvider;
    }

    public static Provider2 getEventProvider(AppComponent4 component) {
        return component.eventProvider;
    }

    public static Provider2 getComponentProvider(AppComponent4 component) {
        return component.componentProvider;
    }

    public static Provider2 getAnalyticsProvider(AppComponent4 component) {
        return component.analyticsProvider;
    }

    public static Provider2 getReaderProvider(AppComponent4 component) {
        return component.readerProvider;
    }

    public static Provider2 getResolverProvider(AppComponent4 component) {
        return component.resolverProvider;
    }

    public static Provider2 getAdapterProvider(AppComponent4 component) {
        return component.adapterProvider;
    }

    public static Provider2 getDecoderProvider(AppComponent4 component) {
        return component.decoderProvider;
    }

    public static Provider2 getCallbackProvider(AppComponent4 component) {
        return component.callbackProvider;
    }

    public static Provider2 getDispatchProvider(AppComponent4 component) {
        return component.dispatchProvider;
    }

    public static Provider2 getAdDictionaryProvider(AppComponent4 component) {
        return component.adDictionaryProvider;
    }

    public static Provider2 getSourceProvider(AppComponent4 component) {
        return component.sourceProvider;
    }

    public static Provider2 getAdExecutorProvider(AppComponent4 component) {
        return component.adExecutorProvider;
    }

    public static Provider2 getFormatterProvider(AppComponent4 component) {
        return component.formatterProvider;
    }

    public static Provider2 getInterceptorProvider(AppComponent4 component) {
        return component.interceptorProvider;
    }

    public static Provider2 getReporterProvider(AppComponent4 component) {
        return component.reporterProvider;
    }

    public static Provider2 getDispatchChainProvider(AppComponent4 component) {
        return component.dispatchChainProvider;
    }

    public static Provider2 getFlagProvider(AppComponent4 component) {
        return component.flagProvider;
    }

    public static Provider2 getDownloadProvider(AppComponent4 component) {
        return component.downloadProvider;
    }

    public static Provider2 getDispatcherProvider(AppComponent4 component) {
        return component.dispatcherProvider;
    }

    public static Provider2 getSyncManagerProvider(AppComponent4 component) {
        return component.syncManagerProvider;
    }

    public static Provider2 getSettingsProvider(AppComponent4 component) {
        return component.settingsProvider;
    }

    public static Provider2 getRandomProvider(AppComponent4 component) {
        return component.randomProvider;
    }

    public static Provider2 getMediaProvider(AppComponent4 component) {
        return component.mediaProvider;
    }

    public static Provider2 getNameProvider(AppComponent4 component) {
        return component.name;
    }

    public static Provider2 getLoggingProvider(AppComponent4 component) {
        return component.loggingProvider;
    }

    public static Provider2 getAdsServiceProvider(AppComponent4 component) {
        return component.adsServiceProvider;
    }

    public static Provider2 getRetryPolicyProvider(AppComponent4 component) {
        return component.retryPolicyProvider;
    }

    public static Provider2 getPreferenceProvider(AppComponent4 component) {
        return component.preferenceProvider;
    }

    public static Provider2 getSessionProvider(AppComponent4 component) {
        return component.sessionProvider;
    }

    public static Provider2 getDriverProvider(AppComponent4 component) {
        return component.driverProvider;
    }

    public static Provider2 getClickProvider(AppComponent4 component) {
        return component.clickProvider;
    }

    public static Provider2 getSchedulerProvider(AppComponent4 component) {
        return component.schedulerProvider;
    }

    public static Provider2 getLoggerProvider(AppComponent4 component) {
        return component.loggerProvider;
    }

    public static Provider2 getAdViewProvider(AppComponent4 component) {
        return component.adViewProvider;
    }

    public static Provider2 getSignalProvider(AppComponent4 component) {
        return component.signalProvider;
    }

    public static Provider2 getScopeProvider(AppComponent4 component) {
        return component.scopeProvider;
    }

    public static Provider2 getThreadProvider(AppComponent4 component) {
        return component.threadProvider;
    }

    public static Provider2 getViewProvider(AppComponent4 component) {
        return component.viewProvider;
    }

    public static Provider2 getIdProvider(AppComponent4 component) {
        return component.idProvider;
    }

    public static Provider2 getValidatorProvider(AppComponent4 component) {
        return component.validatorProvider;
    }

    public static Provider2 getCheckerProvider(AppComponent4 component) {
        return component.checkerProvider;
    }

    public static Provider2 getFetchProvider(AppComponent4 component) {
        return component.fetchProvider;
    }

    public static Provider2 getCallbackFactoryProvider(AppComponent4 component) {
        return component.callbackFactoryProvider;
    }

    public static Provider2 getLifecycleHolderProvider(AppComponent4 component) {
        return component.lifecycleHolderProvider;
    }

    @Override
    public final AdTracker getAdTracker() {
        // Casts the tracker provider's value. Whether calls share one tracker depends on the
        // memoize wrapper around trackerProvider.
        return (AdTracker) this.trackerProvider.get();
    }

    @Override
    public final InterstitialBuilder createInterstitialBuilder() {
        // Each create method returns a new builder bound to self, passing null as its last
        // argument.
        return new InterstitialComponentBuilder(this.self, null);
    }

    @Override
    public final AdInspectorState getAdInspectorState() {
        // The aggregate built by EventFactory is what callers see as AdInspectorState.
        return (AdInspectorState) this.dispatchProvider.get();
    }

    @Override
    public final Executor getExecutor() {
        return (Executor) this.executorProvider.get();
    }

    @Override
    public final ScheduledTimer getScheduledTimer() {
        // A new ScheduledTimer is made on every call. It pairs the scheduler service with the
        // adsServiceProvider value cast to l2.Clock.
        ScheduledExecutorService service = (ScheduledExecutorService) this.schedulerProvider.get();
        l2.Clock clock = (l2.Clock) this.adsServiceProvider.get();
        return new ScheduledTimer(service, clock);
    }

    @Override
    public final NativeAdHolder createNativeAdBuilder() {
        return new NativeAdBuilder(this.self, null);
    }

    @Override
    public final AdExecutor getAdExecutor() {
        return (AdExecutor) this.adExecutorProvider.get();
    }

    @Override
    public final TokenSource getTokenSource() {
        return (TokenSource) this.tokenSourceProvider.get();
    }

    @Override
    public final CredentialSource getCredentialSource() {
        // The credential source comes from sessionProvider, which wraps runtimeProvider.
        return (CredentialSource) this.sessionProvider.get();
    }

    @Override
    public final FingerprintBuilder createFingerprintBuilder() {
        return new FingerprintComponentBuilder(this.self, null);
    }

    @Override
    public final Dispatcher getDispatcher() {
        return (Dispatcher) this.dispatcherProvider.get();
    }

    @Override
    public final ScheduledExecutorService getScheduledExecutor() {
        // Returns the same scheduler provider value that getScheduledTimer wraps.
        return (ScheduledExecutorService) this.schedulerProvider.get();
    }

    @Override
    public final RewardedBuilder createRewardedBuilder() {
        return new RewardedComponentBuilder(this.self, null);
    }

    @Override
    public final BannerBuilder createBannerBuilder() {
        return new BannerComponentBuilder(this.self, null);
    }

    @Override
    public final AdRequestBuilder createAdRequestBuilder() {
        return new AdRequestComponentBuilder(this.self, null);
    }

    @Override
    public final ExecutorHandle getExecutorHandle() {
        return (ExecutorHandle) this.threadProvider.get();
    }

    @Override
    public final MobileAdsService getMobileAdsService() {
        // The MobileAdsService is the value of pagesProvider, the widest factory in the
        // constructor.
        return (MobileAdsService) this.pagesProvider.get();
    }

    @Override
    public final AdComponentFactory createAdComponentFactory() {
        return new AdComponentFactoryImpl(this.self, null);
    }

    @Override
    public final AdComponentBuilder createPageComponentBuilder() {
        return new PageComponentBuilder(this.self, null);
    }

    @Override
    public final ViewModelBuilder createViewModelBuilder() {
        return new ViewModelComponentBuilder(this.self, null);
    }

    @Override
    public final app.ads3.PreferenceListenerRegistry getPreferenceListenerRegistry() {
        return (app.ads3.PreferenceListenerRegistry) this.preferenceRegistryProvider.get();
    }

    @Override
    public final ads.signal.SignalRequestBuilder createSignalRequestBuilder() {
        return new SignalRequestComponentBuilder(this.self, null);
    }

    @Override
    public final ViewState getViewState() {
        return (ViewState) this.viewProvider.get();
    }

    @Override
    public final ads.signal.SignalSource getSignalSource() {
        return (ads.signal.SignalSource) this.signalSourceProvider.get();
    }

    @Override
    public final AppOpenBuilder createAppOpenBuilder() {
        return new AppOpenComponentBuilder(this.self, null);
    }

    @Override
    public final ads.signal.SignalGenerator getSignalGenerator() {
        return (ads.signal.SignalGenerator) this.signalGeneratorProvider.get();
    }

    @Override
    public final ServiceBuilder createServiceBuilder(ServiceConfig config) {
        // The caller's ServiceConfig is passed straight into the new builder along with self.
        return new ServiceComponentBuilder(this.self, config, null);
    }
}
