/*
 * Assembles an ad-request object graph: the constructor turns the app-level component, the
 * renderer component, the request info and the registry and environment modules into a chain of
 * provider fields. Each field is built from providers created before it. Related listeners are
 * merged through ProviderSets builders into sets that one wrapping factory then consumes, and a
 * single EventCollector is shared by the signal, collector-listener and render factories. A
 * DelegateProvider breaks the one cycle in the graph and gets its target later in the constructor.
 * After construction, the overridden accessors pull finished controllers from selected providers
 * or build a fresh ScreenController on each call.
 */
package app.ads4;

public final class AdComponent3 extends AdRequestParams2 {
    public final AdComponent3 self = this;
    public final AppComponent4 appComponent;
    public final RendererComponent rendererComponent;
    /**
     * Created once in the constructor and handed to SignalFactory, CollectorListenerFactory and
     * RenderFactory, so all three receive this same instance.
     */
    public final EventCollector collector;
    /**
     * Kept after construction because screenController reads the pause coordinator from it on
     * every call; the constructor also passes it into the file, file-environment, signal-holder
     * and data factories.
     */
    public final RegistryModule registry;
    /**
     * Read by screenController for the screen policy on each call; the constructor also gives it
     * to the request-supplier, loader, page, window, window-holder and session-holder factories.
     */
    public final EnvironmentModule environment;
    public final Provider2 bridge;
    /**
     * Built straight from requestInfo and stored without a CachedProviders wrapper. It is passed
     * on widely: to the binder, banner, web, network, view, ad-state, page-request, replay,
     * interstitial-loader, token-holder, fetch-holder, status, model, layer and adapter factories.
     */
    public final Provider2 slotSupplierProvider;
    public final Provider2 requestSupplierProvider;
    public final Provider2 binderProvider;
    public final Provider2 loaderProvider;
    public final Provider2 pageProvider;
    public final Provider2 contextProvider;
    public final Provider2 cacheProvider;
    public final Provider2 serviceProvider;
    public final Provider2 fetchProvider;
    public final Provider2 dispatchProvider;
    public final Provider2 bannerProvider;
    public final Provider2 signalProvider;
    /**
     * Like every field assigned from a ProviderSets builder's build(), it is read by exactly one
     * wrapping factory, here AdsListenerFactory behind adsProvider.
     */
    public final Provider2 adsListenerSet;
    public final Provider2 adsProvider;
    /**
     * Built from TimerFactory.create() with no inputs, then passed to the reward, media,
     * banner-ad, executor-listener, task, component-timer, loader-timer and fetch-holder
     * factories, each of which receives this one field.
     */
    public final Provider2 timerProvider;
    public final Provider2 rewardProvider;
    public final Provider2 adRequestSupplier;
    public final Provider2 slotHolder;
    public final Provider2 tokenProvider;
    public final Provider2 clockProvider;
    public final Provider2 sessionProvider;
    public final Provider2 webProvider;
    public final Provider2 fileEnvironmentProvider;
    public final Provider2 fileProvider;
    /**
     * Produced by NetworkFactory and consumed by six factories: resolver, scheduler, reward
     * awaiter, activity, media holder and bootstrap.
     */
    public final Provider2 networkProvider;
    public final Provider2 resolverProvider;
    public final Provider2 pageRequestProvider;
    public final Provider2 cacheReaderProvider;
    public final Provider2 listenerSet;
    public final Provider2 listenerProvider;
    /**
     * Paired with adStateProvider in four factories (handler, native ad, init handler and cache
     * listener), each of which also gets its own BackgroundExecutorFactory.create() result.
     */
    public final Provider2 viewProvider;
    public final Provider2 adStateProvider;
    public final Provider2 handlerProvider;
    public final Provider2 mediaProvider;
    public final Provider2 nativeProvider;
    public final Provider2 aggregateProvider;
    public final Provider2 schedulerProvider;
    public final Provider2 renderSet;
    public final Provider2 signalBundleProvider;
    public final Provider2 adLoaderProvider;
    public final Provider2 nativeAdProvider;
    public final Provider2 bannerAdProvider;
    public final Provider2 executorProvider;
    public final Provider2 clientProvider;
    public final Provider2 configProvider;
    public final Provider2 replaySet;
    public final Provider2 replayProvider;
    public final Provider2 rewardFactory;
    public final Provider2 rewardAwaiter;
    public final Provider2 signalHolder;
    public final Provider2 componentCache;
    public final Provider2 windowProvider;
    public final Provider2 loadListenerSet;
    public final Provider2 handlerSet;
    public final Provider2 activityProvider;
    public final Provider2 activitySet;
    public final Provider2 playbackProvider;
    public final Provider2 interstitialLoaderProvider;
    public final Provider2 interstitialListenerProvider;
    public final Provider2 interstitialSet;
    public final Provider2 interstitialProvider;
    public final Provider2 taskProvider;
    public final Provider2 taskSet;
    public final Provider2 taskHandle;
    public final Provider2 handlerSetProvider;
    public final Provider2 mediaHolder;
    public final Provider2 eventSet;
    public final Provider2 eventHandler;
    public final Provider2 renderProviderProvider;
    public final Provider2 renderProvider;
    public final Provider2 componentCacheProvider;
    public final Provider2 presenterSet;
    public final Provider2 presenterProvider;
    public final Provider2 initSet;
    public final Provider2 initProvider;
    public final Provider2 initHandler;
    public final Provider2 workerSet;
    public final Provider2 workerProvider;
    public final Provider2 ctxProvider;
    public final Provider2 bootstrapProvider;
    public final Provider2 bootstrapSet;
    public final Provider2 bootstrapLoader;
    public final Provider2 cacheFactory;
    public final Provider2 retrySet;
    public final Provider2 retryProvider;
    public final Provider2 requestInfoProvider;
    public final Provider2 tokenHolder;
    public final Provider2 prefetchSet;
    public final Provider2 prefetchHolder;
    public final Provider2 fetchHolderProvider;
    public final Provider2 windowHolderProvider;
    public final Provider2 linkProviderProvider;
    public final Provider2 resultProvider;
    public final Provider2 resultSet;
    public final Provider2 statusProviderProvider;
    public final Provider2 modelProvider;
    public final Provider2 sessionHolderProvider;
    public final Provider2 sessionsProviderProvider;
    public final Provider2 cryptoProviderProvider;
    public final Provider2 adViewProviderProvider;
    public final Provider2 adViewHolderProvider;
    public final Provider2 sourceHolderProvider;
    public final Provider2 sourceProviderProvider;
    public final Provider2 schedulerHolderProvider;
    /**
     * A DelegateProvider created with no target. This lets the bundle, bundle-creator,
     * page-builder, checker and component-builder factories take it before SetupFactory exists.
     * SetupFactory itself needs those five, and the constructor installs it as the target
     * afterwards.
     */
    public final Provider2 lazyHolderProvider;
    public final Provider2 bundleProviderProvider;
    public final Provider2 bundleCreatorProvider;
    public final Provider2 pageFactoryProvider;
    public final Provider2 checkerProviderProvider;
    public final Provider2 componentFactoryProvider;
    public final Provider2 dataProviderProvider;
    public final Provider2 layerProvider;
    public final Provider2 adapterProvider;
    public final Provider2 overlayProvider;
    public final Provider2 adChoicesProvider;

    /**
     * Builds every field in a single pass, in dependency order: a factory receives the provider
     * objects already stored in earlier fields, so each assignment has to stay below the fields it
     * reads. Java's definite-assignment rule also rejects reading a blank final field through this
     * before it is set. The only backward edge, through lazyHolderProvider, is handled with a
     * DelegateProvider. requestInfo is not stored and reaches the graph only through the factories
     * built from it.
     */
    public AdComponent3(AppComponent4 appComponent, RendererComponent rendererComponent, RequestInfo requestInfo, RegistryModule registry, EnvironmentModule environment, Holder2 sppIdHolderRef) {
        this.collector = new EventCollector();
        this.appComponent = appComponent;
        this.rendererComponent = rendererComponent;
        this.registry = registry;
        this.environment = environment;
        // Static accessors on AppComponent4 and RendererComponent hand out each upstream provider;
        // several, such as webSettingsProvider and cookieSupplierProvider, are fetched again for
        // later factories, and each fetch goes straight into one factory.
        Provider2 versionProvider = AppComponent4.versionProvider(appComponent);
        this.bridge = CachedProviders.provider(new BridgeFactory(versionProvider));
        // Typed locals like this one hold the same object that is then stored in the field;
        // ModelFactory and SetupFactory further down receive these locals, which is the same as
        // passing the fields.
        SlotSupplierFactory slotSupplierProviderLocal = new SlotSupplierFactory(requestInfo);
        this.slotSupplierProvider = slotSupplierProviderLocal;
        RequestSupplierFactory requestSupplierProviderLocal = new RequestSupplierFactory(environment);
        this.requestSupplierProvider = requestSupplierProviderLocal;
        // BinderFactory combines the slot supplier and the request supplier built just above; the
        // loader and, through it, the page provider depend on the result.
        this.binderProvider = CachedProviders.provider(new BinderFactory(this.slotSupplierProvider, this.requestSupplierProvider));
        LoaderFactory loaderProviderLocal = new LoaderFactory(environment, this.binderProvider);
        this.loaderProvider = loaderProviderLocal;
        // The page provider is later shared by the context, dispatch, ad-loader and result
        // factories; the last three each pair it with fetchProvider and a fresh background
        // executor.
        this.pageProvider = CachedProviders.provider(new PageFactory(environment, this.loaderProvider));
        Provider2 contextProviderSource = AppComponent4.contextSourceProvider(appComponent);
        // This and the sessions factory use DefaultExecutorFactory.create(), while other consumers
        // use BackgroundExecutorFactory.create(); every consumer gets its own create() call rather
        // than a shared field.
        DefaultExecutorFactory executorSource = DefaultExecutorFactory.create();
        this.contextProvider = CachedProviders.provider(new ContextFactory(contextProviderSource, this.pageProvider, executorSource));
        Provider2 webSettingsProviderSource = AppComponent4.webSettingsProvider(appComponent);
        this.cacheProvider = CachedProviders.provider(new CacheFactory(webSettingsProviderSource, this.contextProvider));
        SupplierFactory tokenSupplierSource = SupplierFactory.create();
        this.serviceProvider = CachedProviders.provider(new ServiceFactory(this.contextProvider, this.bridge, tokenSupplierSource));
        Provider2 cookieSupplierSource = AppComponent4.cookieSupplierProvider(appComponent);
        Provider2 fileResolverSource = AppComponent4.fileResolverProvider(appComponent);
        // fetchProvider gathers bridge, cache, cookie supplier, service and file resolver, so it
        // must come after cacheProvider and serviceProvider; it is reused by the dispatch,
        // ad-loader, result and model factories.
        this.fetchProvider = CachedProviders.provider(new FetchFactory(this.bridge, this.cacheProvider, cookieSupplierSource, this.serviceProvider, fileResolverSource));
        BackgroundExecutorFactory dispatchExecutorSource = BackgroundExecutorFactory.create();
        this.dispatchProvider = CachedProviders.provider(new DispatchFactory(this.fetchProvider, dispatchExecutorSource, this.pageProvider));
        Provider2 contextExternalSource = RendererComponent.externalContextProvider(rendererComponent);
        Provider2 handlerResolverSource = AppComponent4.handlerResolverProvider(appComponent);
        this.bannerProvider = CachedProviders.provider(new BannerFactory(contextExternalSource, this.slotSupplierProvider, handlerResolverSource));
        // SignalFactory and, further down, CollectorListenerFactory take the same pair of inputs,
        // the shared collector and bannerProvider, so both are built on one EventCollector and one
        // banner provider.
        this.signalProvider = CachedProviders.provider(new SignalFactory(this.collector, this.bannerProvider));
        // The two builder arguments are the counts of single providers and collection providers
        // added next: here one addProvider (signalProvider) and three addCollectionProvider calls,
        // hence (1, 3). Every builder in this constructor keeps that match, so adding or moving a
        // contributor means changing the matching count.
        ProviderSetBuilder adsFactoryBuilder = ProviderSets.builder(1, 3);
        adsFactoryBuilder.addCollectionProvider(RendererComponent.adEventListenersProvider(rendererComponent));
        adsFactoryBuilder.addCollectionProvider(RendererComponent.adEventExtraListenersProvider(rendererComponent));
        adsFactoryBuilder.addCollectionProvider(this.dispatchProvider);
        adsFactoryBuilder.addProvider(this.signalProvider);
        this.adsListenerSet = adsFactoryBuilder.build();
        this.adsProvider = CachedProviders.provider(new AdsListenerFactory(this.adsListenerSet));
        this.timerProvider = CachedProviders.provider(TimerFactory.create());
        // cookieSupplierProvider is paired with the shared timerProvider here and in the media,
        // banner-ad, executor-listener, task, component-timer and loader-timer factories, so seven
        // factories combine the same two inputs.
        Provider2 rewardSource = AppComponent4.cookieSupplierProvider(appComponent);
        this.rewardProvider = CachedProviders.provider(new RewardListenerFactory(this.timerProvider, rewardSource));
        // Both request-derived factories here are stored unwrapped. adRequestSupplier goes to the
        // network, view, ad-state and fetch-holder factories; slotHolder goes to the web,
        // token-holder and layer factories.
        this.adRequestSupplier = new AdRequestSupplierFactory(requestInfo);
        this.slotHolder = new SlotHolderFactory(requestInfo);
        Provider2 tokenServiceSource = AppComponent4.webSettingsProvider(appComponent);
        this.tokenProvider = CachedProviders.provider(new TokenFactory(tokenServiceSource));
        // The clock source is wrapped before use and reaches only SessionFactory.
        Provider2 clockSource = ClockFactory.create();
        this.clockProvider = CachedProviders.provider(clockSource);
        // The local names in this block do not match their sources: webViewProviderOwner comes
        // from webSettingsProvider, and fetchProviderOwner is a background executor. Read each
        // argument by the accessor it came from; SessionFactory takes its seven arguments by
        // position.
        Provider2 webViewProviderOwner = AppComponent4.webSettingsProvider(appComponent);
        Provider2 tokenSupplierOwner = AppComponent4.tokenSupplierProvider(appComponent);
        BackgroundExecutorFactory fetchProviderOwner = BackgroundExecutorFactory.create();
        Provider2 networkMonitorProviderOwner = AppComponent4.networkMonitorProvider(appComponent);
        Provider2 loggerProviderOwner = AppComponent4.loggerProvider(appComponent);
        this.sessionProvider = CachedProviders.provider(new SessionFactory(
                webViewProviderOwner,
                tokenSupplierOwner,
                this.tokenProvider,
                this.clockProvider,
                fetchProviderOwner,
                networkMonitorProviderOwner,
                loggerProviderOwner
        ));
        Provider2 scriptHolderProviderSource = AppComponent4.scriptHolderProvider(appComponent);
        Provider2 jarCheckerProviderSource = AppComponent4.jarCheckerProvider(appComponent);
        Provider2 queryProviderSource = RendererComponent.queryProvider(rendererComponent);
        // WebFactory needs sessionProvider, so it has to stay after it; networkProvider in turn
        // takes webProvider.
        this.webProvider = CachedProviders.provider(new WebFactory(
                scriptHolderProviderSource,
                jarCheckerProviderSource,
                this.slotSupplierProvider,
                this.slotHolder,
                this.sessionProvider,
                queryProviderSource
        ));
        // Both file factories are built straight from the registry module and stored unwrapped;
        // only NetworkFactory consumes them.
        this.fileEnvironmentProvider = new FileEnvironmentFactory(registry);
        this.fileProvider = new FileFactory(registry);
        Provider2 urlProviderSource = AppComponent4.webSettingsProvider(appComponent);
        BackgroundExecutorFactory callRunnerProviderSource = BackgroundExecutorFactory.create();
        Provider2 uriBuilderProviderSource = AppComponent4.cookieSupplierProvider(appComponent);
        Provider2 loggerProviderSource = AppComponent4.loggerProvider(appComponent);
        Provider2 certProviderSource = RendererComponent.certProvider(rendererComponent);
        Provider2 policyProviderSource = AppComponent4.policyProvider(appComponent);
        Provider2 requestPreparerProviderSource = RendererComponent.requestPreparerProvider(rendererComponent);
        Provider2 versionProviderSource = AppComponent4.clientVersionProvider(appComponent);
        Provider2 serverQueryProviderSource = RendererComponent.queryProvider(rendererComponent);
        Provider2 objectAssemblerProviderSource = RendererComponent.objectAssemblerProvider(rendererComponent);
        // NetworkFactory takes fifteen positional arguments. They mix upstream accessors with this
        // component's adRequestSupplier, slotSupplierProvider, webProvider and the two file
        // factories, and their order must match that constructor.
        this.networkProvider = CachedProviders.provider(new NetworkFactory(
                urlProviderSource,
                callRunnerProviderSource,
                uriBuilderProviderSource,
                loggerProviderSource,
                this.adRequestSupplier,
                this.slotSupplierProvider,
                certProviderSource,
                this.webProvider,
                this.fileEnvironmentProvider,
                this.fileProvider,
                policyProviderSource,
                requestPreparerProviderSource,
                versionProviderSource,
                serverQueryProviderSource,
                objectAssemblerProviderSource
        ));
        BackgroundExecutorFactory responseParserProviderSource = BackgroundExecutorFactory.create();
        // Each consumer of networkProvider (the resolver here, then scheduler, reward awaiter,
        // activity, media holder and bootstrap) is paired with its own
        // BackgroundExecutorFactory.create() result and left without a CachedProviders wrapper.
        this.resolverProvider = new ResolverFactory(this.networkProvider, responseParserProviderSource);
        Provider2 executorProviderSource = AppComponent4.pageExecutorProvider(appComponent);
        // The page request provider is read only by CacheReaderFactory, which joins the
        // click-listener set below.
        this.pageRequestProvider = CachedProviders.provider(new PageRequestFactory(this.slotSupplierProvider, executorProviderSource));
        BackgroundExecutorFactory tokenSupplierSource2 = BackgroundExecutorFactory.create();
        this.cacheReaderProvider = new CacheReaderFactory(this.pageRequestProvider, tokenSupplierSource2);
        // (4, 2): four single providers (the renderer click listener plus rewardProvider,
        // resolverProvider and cacheReaderProvider) and two renderer click-listener collections.
        ProviderSetBuilder listenerSetBuilder = ProviderSets.builder(4, 2);
        listenerSetBuilder.addProvider(RendererComponent.clickListenerProvider(rendererComponent));
        listenerSetBuilder.addCollectionProvider(RendererComponent.clickListenerSetProvider(rendererComponent));
        listenerSetBuilder.addCollectionProvider(RendererComponent.clickExtraListenerSetProvider(rendererComponent));
        listenerSetBuilder.addProvider(this.rewardProvider);
        listenerSetBuilder.addProvider(this.resolverProvider);
        listenerSetBuilder.addProvider(this.cacheReaderProvider);
        this.listenerSet = listenerSetBuilder.build();
        // The merged click set is wrapped here and then reused by the render-source, layer and
        // AdChoices factories.
        this.listenerProvider = CachedProviders.provider(new ListenerFactory(this.listenerSet));
        Provider2 sessionProviderSource2 = AppComponent4.webSettingsProvider(appComponent);
        Provider2 timerProviderSource = AppComponent4.timerSourceProvider(appComponent);
        Provider2 requestModelProviderSource = AppComponent4.requestModelProvider(appComponent);
        Provider2 cacheProviderSource = AppComponent4.scriptHolderProvider(appComponent);
        // ViewFactory and AdStateFactory read the same webSettingsProvider, timerSourceProvider
        // and scriptHolderProvider accessors under different local names, along with
        // adRequestSupplier and slotSupplierProvider.
        this.viewProvider = CachedProviders.provider(new ViewFactory(
                sessionProviderSource2,
                timerProviderSource,
                requestModelProviderSource,
                this.adRequestSupplier,
                this.slotSupplierProvider,
                cacheProviderSource
        ));
        Provider2 systemStateProviderSource = AppComponent4.webSettingsProvider(appComponent);
        Provider2 stateProviderSource = AppComponent4.timerSourceProvider(appComponent);
        Provider2 adRequestSourceSource = AppComponent4.scriptHolderProvider(appComponent);
        Provider2 publisherSource = AppComponent4.publisherProvider(appComponent);
        Provider2 omidActivityProviderSource = RendererComponent.omidActivityProvider(rendererComponent);
        this.adStateProvider = CachedProviders.provider(new AdStateFactory(
                systemStateProviderSource,
                stateProviderSource,
                this.adRequestSupplier,
                this.slotSupplierProvider,
                adRequestSourceSource,
                publisherSource,
                omidActivityProviderSource
        ));
        BackgroundExecutorFactory captionStyleProviderSource = BackgroundExecutorFactory.create();
        this.handlerProvider = CachedProviders.provider(new HandlerFactory(this.viewProvider, captionStyleProviderSource, this.adStateProvider));
        Provider2 rewardAwaiterProviderSource = AppComponent4.cookieSupplierProvider(appComponent);
        this.mediaProvider = CachedProviders.provider(new MediaFactory(this.timerProvider, rewardAwaiterProviderSource));
        Provider2 adControlProviderSource = AppComponent4.adControlProvider(appComponent);
        Provider2 webViewProviderSource = RendererComponent.webViewProvider(rendererComponent);
        this.nativeProvider = CachedProviders.provider(new NativeFactory(adControlProviderSource, webViewProviderSource));
        BackgroundExecutorFactory adIconProviderSource = BackgroundExecutorFactory.create();
        // The aggregate provider is added to the render set as a collection provider, while the
        // handler, media and scheduler providers are added as single providers.
        this.aggregateProvider = CachedProviders.provider(new AggregateFactory(this.nativeProvider, adIconProviderSource));
        BackgroundExecutorFactory schedulerProviderSource = BackgroundExecutorFactory.create();
        this.schedulerProvider = new SchedulerFactory(this.networkProvider, schedulerProviderSource);
        // (5, 3): five singles (two renderer impression listeners, handler, media, scheduler) and
        // three collections (two renderer impression sets and aggregateProvider).
        ProviderSetBuilder renderSetBuilder = ProviderSets.builder(5, 3);
        renderSetBuilder.addProvider(RendererComponent.impressionListenerProvider(rendererComponent));
        renderSetBuilder.addProvider(RendererComponent.impressionExtraListenerProvider(rendererComponent));
        renderSetBuilder.addCollectionProvider(RendererComponent.impressionListenerSetProvider(rendererComponent));
        renderSetBuilder.addCollectionProvider(RendererComponent.impressionExtraListenerSetProvider(rendererComponent));
        renderSetBuilder.addProvider(this.handlerProvider);
        renderSetBuilder.addProvider(this.mediaProvider);
        renderSetBuilder.addCollectionProvider(this.aggregateProvider);
        renderSetBuilder.addProvider(this.schedulerProvider);
        this.renderSet = renderSetBuilder.build();
        // signalBundleProvider is the wrapped render set; the model, layer and AdChoices factories
        // all consume it.
        this.signalBundleProvider = CachedProviders.provider(new SignalBundleFactory(this.renderSet));
        BackgroundExecutorFactory bundleAssemblerProviderSource = BackgroundExecutorFactory.create();
        this.adLoaderProvider = CachedProviders.provider(new AdLoaderFactory(this.fetchProvider, bundleAssemblerProviderSource, this.pageProvider));
        BackgroundExecutorFactory hashProviderSource = BackgroundExecutorFactory.create();
        this.nativeAdProvider = CachedProviders.provider(new NativeAdFactory(this.viewProvider, hashProviderSource, this.adStateProvider));
        Provider2 activityHookProviderSource = AppComponent4.cookieSupplierProvider(appComponent);
        this.bannerAdProvider = CachedProviders.provider(new BannerAdFactory(this.timerProvider, activityHookProviderSource));
        Provider2 executorListenerSource = AppComponent4.cookieSupplierProvider(appComponent);
        this.executorProvider = CachedProviders.provider(new ExecutorListenerFactory(this.timerProvider, executorListenerSource));
        this.clientProvider = CachedProviders.provider(ClientFactory.create());
        BackgroundExecutorFactory configParserProviderSource = BackgroundExecutorFactory.create();
        this.configProvider = new ConfigFactory(this.clientProvider, configParserProviderSource);
        // (2, 1): executorProvider and configProvider as singles plus the renderer replay listener
        // set.
        ProviderSetBuilder replayResultBuilder = ProviderSets.builder(2, 1);
        replayResultBuilder.addCollectionProvider(RendererComponent.replayListenerSetProvider(rendererComponent));
        replayResultBuilder.addProvider(this.executorProvider);
        replayResultBuilder.addProvider(this.configProvider);
        this.replaySet = replayResultBuilder.build();
        // ReplayFactory also gets the slot supplier; replayProvider is then read by
        // RewardCallbackFactory.
        this.replayProvider = CachedProviders.provider(new ReplayFactory(this.replaySet, this.slotSupplierProvider));
        BackgroundExecutorFactory signalHandlerSource = BackgroundExecutorFactory.create();
        this.rewardFactory = new RewardCallbackFactory(this.replayProvider, signalHandlerSource);
        BackgroundExecutorFactory cordovaBridgeProviderSource = BackgroundExecutorFactory.create();
        this.rewardAwaiter = new RewardAwaiterFactory(this.networkProvider, cordovaBridgeProviderSource);
        // signalHolderLocal is the same object as the signalHolder field and is handed to
        // ModelFactory and SetupFactory. The field form reaches the component cache, source
        // holder, scheduler holder and the five lazyHolderProvider consumers.
        SignalHolderFactory signalHolderLocal = new SignalHolderFactory(registry);
        this.signalHolder = signalHolderLocal;
        Provider2 componentCacheSource = AppComponent4.cookieSupplierProvider(appComponent);
        BackgroundExecutorFactory cacheServiceSource = BackgroundExecutorFactory.create();
        this.componentCache = CachedProviders.provider(new ComponentCacheFactory(
                this.signalHolder,
                this.loaderProvider,
                componentCacheSource,
                cacheServiceSource
        ));
        // WindowFactory reuses environment and componentCache, and the window provider is the last
        // single added to the load-listener set below.
        this.windowProvider = new WindowFactory(environment, this.componentCache);
        // (7, 3): seven singles (two renderer load listeners, nativeAd, bannerAd, rewardFactory,
        // rewardAwaiter, windowProvider) and three collections (two renderer load-listener sets
        // and adLoaderProvider).
        ProviderSetBuilder handlerSetBuilder = ProviderSets.builder(7, 3);
        handlerSetBuilder.addProvider(RendererComponent.loadListenerProvider(rendererComponent));
        handlerSetBuilder.addProvider(RendererComponent.loadExtraListenerProvider(rendererComponent));
        handlerSetBuilder.addCollectionProvider(RendererComponent.loadListenerSetProvider(rendererComponent));
        handlerSetBuilder.addCollectionProvider(RendererComponent.loadExtraListenerSetProvider(rendererComponent));
        handlerSetBuilder.addCollectionProvider(this.adLoaderProvider);
        handlerSetBuilder.addProvider(this.nativeAdProvider);
        handlerSetBuilder.addProvider(this.bannerAdProvider);
        handlerSetBuilder.addProvider(this.rewardFactory);
        handlerSetBuilder.addProvider(this.rewardAwaiter);
        handlerSetBuilder.addProvider(this.windowProvider);
        this.loadListenerSet = handlerSetBuilder.build();
        // handlerSet is not a builder result despite its name; it is the wrapped load-listener
        // set, and only ModelFactory consumes it.
        this.handlerSet = CachedProviders.provider(new HandlerSetFactory(this.loadListenerSet));
        BackgroundExecutorFactory checkerProviderSource = BackgroundExecutorFactory.create();
        this.activityProvider = new ActivityFactory(this.networkProvider, checkerProviderSource);
        // Each of the activity, interstitial and task sets is (1, 1): one renderer listener
        // collection plus one provider built just above.
        ProviderSetBuilder activitySetBuilder = ProviderSets.builder(1, 1);
        activitySetBuilder.addCollectionProvider(RendererComponent.playbackListenerSetProvider(rendererComponent));
        activitySetBuilder.addProvider(this.activityProvider);
        this.activitySet = activitySetBuilder.build();
        this.playbackProvider = CachedProviders.provider(new PlaybackFactory(this.activitySet));
        Provider2 viewAdapterProviderSource = AppComponent4.jarCheckerProvider(appComponent);
        // Interstitial loading uses the slot supplier and the jarCheckerProvider accessor,
        // whatever its local name says.
        this.interstitialLoaderProvider = CachedProviders.provider(new InterstitialLoaderFactory(this.slotSupplierProvider, viewAdapterProviderSource));
        BackgroundExecutorFactory signalHandlerSource2 = BackgroundExecutorFactory.create();
        this.interstitialListenerProvider = new InterstitialListenerFactory(this.interstitialLoaderProvider, signalHandlerSource2);
        ProviderSetBuilder interstitialSetBuilder = ProviderSets.builder(1, 1);
        interstitialSetBuilder.addCollectionProvider(RendererComponent.interstitialListenerSetProvider(rendererComponent));
        interstitialSetBuilder.addProvider(this.interstitialListenerProvider);
        this.interstitialSet = interstitialSetBuilder.build();
        this.interstitialProvider = CachedProviders.provider(new InterstitialFactory(this.interstitialSet));
        Provider2 taskQueueProviderSource = AppComponent4.cookieSupplierProvider(appComponent);
        this.taskProvider = CachedProviders.provider(new TaskFactory(this.timerProvider, taskQueueProviderSource));
        ProviderSetBuilder taskSetBuilder = ProviderSets.builder(1, 1);
        taskSetBuilder.addCollectionProvider(RendererComponent.taskListenerSetProvider(rendererComponent));
        taskSetBuilder.addProvider(this.taskProvider);
        this.taskSet = taskSetBuilder.build();
        this.taskHandle = CachedProviders.provider(new TaskHandleFactory(this.taskSet));
        // CollectorListenerFactory gets the same collector and bannerProvider as signalProvider
        // and joins the event set as a single provider.
        this.handlerSetProvider = CachedProviders.provider(new CollectorListenerFactory(this.collector, this.bannerProvider));
        BackgroundExecutorFactory taskQueueProviderSource3 = BackgroundExecutorFactory.create();
        this.mediaHolder = new MediaHolderFactory(this.networkProvider, taskQueueProviderSource3);
        // (6, 4): six singles (the closed, opened, left and reward renderer listeners,
        // handlerSetProvider, mediaHolder) and four renderer collections (closed, opened, left,
        // reward).
        ProviderSetBuilder eventSetBuilder = ProviderSets.builder(6, 4);
        eventSetBuilder.addProvider(RendererComponent.adClosedListenerProvider(rendererComponent));
        eventSetBuilder.addCollectionProvider(RendererComponent.adClosedListenerSetProvider(rendererComponent));
        eventSetBuilder.addProvider(RendererComponent.adOpenedListenerProvider(rendererComponent));
        eventSetBuilder.addProvider(RendererComponent.adLeftListenerProvider(rendererComponent));
        eventSetBuilder.addCollectionProvider(RendererComponent.adOpenedListenerSetProvider(rendererComponent));
        eventSetBuilder.addCollectionProvider(RendererComponent.adLeftListenerSetProvider(rendererComponent));
        eventSetBuilder.addCollectionProvider(RendererComponent.rewardListenerSetProvider(rendererComponent));
        eventSetBuilder.addProvider(RendererComponent.rewardListenerProvider(rendererComponent));
        eventSetBuilder.addProvider(this.handlerSetProvider);
        eventSetBuilder.addProvider(this.mediaHolder);
        this.eventSet = eventSetBuilder.build();
        // The wrapped event set reaches FetchHolderFactory.
        this.eventHandler = CachedProviders.provider(new EventHandlerFactory(this.eventSet));
        this.renderProviderProvider = CachedProviders.provider(new RenderSourceFactory(this.listenerProvider));
        // RenderFactory is the third consumer of the shared collector and reads the click set
        // through renderProviderProvider; it joins the presenter set unwrapped.
        this.renderProvider = new RenderFactory(this.collector, this.renderProviderProvider);
        Provider2 renderProviderSource2 = AppComponent4.cookieSupplierProvider(appComponent);
        this.componentCacheProvider = CachedProviders.provider(new ComponentTimerFactory(this.timerProvider, renderProviderSource2));
        // (2, 1): renderProvider and componentCacheProvider as singles plus the renderer presenter
        // set; the wrapped result feeds the layer and AdChoices factories.
        ProviderSetBuilder renderEngineSetBuilder = ProviderSets.builder(2, 1);
        renderEngineSetBuilder.addCollectionProvider(RendererComponent.presenterListenerSetProvider(rendererComponent));
        renderEngineSetBuilder.addProvider(this.renderProvider);
        renderEngineSetBuilder.addProvider(this.componentCacheProvider);
        this.presenterSet = renderEngineSetBuilder.build();
        this.presenterProvider = CachedProviders.provider(new PresenterFactory(this.presenterSet));
        // (0, 1): the init set holds only the renderer's collection, while the (1, 0) worker set
        // below holds only initHandler.
        ProviderSetBuilder initEngineSetBuilder = ProviderSets.builder(0, 1);
        initEngineSetBuilder.addCollectionProvider(RendererComponent.initListenerSetProvider(rendererComponent));
        this.initSet = initEngineSetBuilder.build();
        this.initProvider = CachedProviders.provider(new InitFactory(this.initSet));
        BackgroundExecutorFactory panoramaEventHandlerProviderSource = BackgroundExecutorFactory.create();
        this.initHandler = CachedProviders.provider(new InitHandlerFactory(this.viewProvider, panoramaEventHandlerProviderSource, this.adStateProvider));
        ProviderSetBuilder workerSetBuilder = ProviderSets.builder(1, 0);
        workerSetBuilder.addProvider(this.initHandler);
        this.workerSet = workerSetBuilder.build();
        this.workerProvider = CachedProviders.provider(new WorkerFactory(this.workerSet));
        Provider2 unityStatusEventProviderSource = AppComponent4.cookieSupplierProvider(appComponent);
        this.ctxProvider = CachedProviders.provider(new LoaderTimerFactory(this.timerProvider, unityStatusEventProviderSource));
        BackgroundExecutorFactory handlerProviderSource = BackgroundExecutorFactory.create();
        this.bootstrapProvider = new BootstrapFactory(this.networkProvider, handlerProviderSource);
        // (2, 1): the loader timer and bootstrap provider plus the renderer bootstrap listener
        // set; BootstrapLoaderFactory wraps it unwrapped and is read only by RetryFactory.
        ProviderSetBuilder loaderEngineSetBuilder = ProviderSets.builder(2, 1);
        loaderEngineSetBuilder.addCollectionProvider(RendererComponent.bootstrapListenerSetProvider(rendererComponent));
        loaderEngineSetBuilder.addProvider(this.ctxProvider);
        loaderEngineSetBuilder.addProvider(this.bootstrapProvider);
        this.bootstrapSet = loaderEngineSetBuilder.build();
        this.bootstrapLoader = new BootstrapLoaderFactory(this.bootstrapSet);
        BackgroundExecutorFactory server2ProviderSource = BackgroundExecutorFactory.create();
        this.cacheFactory = CachedProviders.provider(new CacheListenerFactory(this.viewProvider, server2ProviderSource, this.adStateProvider));
        ProviderSetBuilder retryEngineSetBuilder = ProviderSets.builder(1, 0);
        retryEngineSetBuilder.addProvider(this.cacheFactory);
        this.retrySet = retryEngineSetBuilder.build();
        BackgroundExecutorFactory batchDispatcherProviderSource = BackgroundExecutorFactory.create();
        Provider2 batchTimeoutProviderSource = AppComponent4.loggerProvider(appComponent);
        // RetryFactory combines the bootstrap loader, a one-element retry set holding the cache
        // listener, a background executor and the loggerProvider accessor.
        this.retryProvider = CachedProviders.provider(new RetryFactory(
                this.bootstrapLoader,
                this.retrySet,
                batchDispatcherProviderSource,
                batchTimeoutProviderSource
        ));
        // requestInfo wrapped as a provider feeds the token holder and the bundle, bundle-creator
        // and page-builder factories.
        this.requestInfoProvider = new RequestInfoFactory(requestInfo);
        Provider2 lossSignalDispatcherProviderSource = RendererComponent.tokenSignalProvider(rendererComponent);
        Provider2 lossSignalHandlerProviderSource = RendererComponent.tokenHandlerProvider(rendererComponent);
        // TokenHolderFactory takes the slot supplier, the request info provider and slotHolder
        // together with two renderer token accessors; FetchHolderFactory reads the result.
        this.tokenHolder = new TokenHolderFactory(this.slotSupplierProvider, this.requestInfoProvider, lossSignalDispatcherProviderSource, this.slotHolder, lossSignalHandlerProviderSource);
        ProviderSetBuilder prefetchSetBuilder = ProviderSets.builder(1, 1);
        prefetchSetBuilder.addCollectionProvider(RendererComponent.prefetchListenerSetProvider(rendererComponent));
        prefetchSetBuilder.addProvider(RendererComponent.prefetchListenerProvider(rendererComponent));
        this.prefetchSet = prefetchSetBuilder.build();
        // The prefetch holder wraps a (1, 1) set, is stored without CachedProviders, and is read
        // by FetchHolderFactory.
        this.prefetchHolder = new PrefetchFactory(this.prefetchSet);
        Provider2 fetchListenerSource = RendererComponent.fetchListenerProvider(rendererComponent);
        // FetchHolderFactory combines nine inputs from across the graph, so it sits after all of
        // them; eventHandler, tokenHolder, prefetchHolder and playbackProvider were built just
        // above. The local is the same object stored in fetchHolderProvider and later passed first
        // to SetupFactory.
        FetchHolderFactory engineControllerProviderSource = new FetchHolderFactory(
                this.adRequestSupplier,
                this.slotSupplierProvider,
                this.adsProvider,
                this.eventHandler,
                fetchListenerSource,
                this.tokenHolder,
                this.timerProvider,
                this.prefetchHolder,
                this.playbackProvider
        );
        this.fetchHolderProvider = engineControllerProviderSource;
        // ModelFactory receives this window holder local; the field feeds the link, ad-view and
        // ad-view-holder factories.
        WindowHolderFactory engineControllerProviderSource2 = new WindowHolderFactory(environment);
        this.windowHolderProvider = engineControllerProviderSource2;
        Provider2 windowHolderBridgeSource = AppComponent4.fileResolverProvider(appComponent);
        this.linkProviderProvider = CachedProviders.provider(new LinkFactory(this.windowHolderProvider, windowHolderBridgeSource));
        BackgroundExecutorFactory util2ProviderSource = BackgroundExecutorFactory.create();
        this.resultProvider = CachedProviders.provider(new ResultFactory(this.fetchProvider, util2ProviderSource, this.pageProvider));
        // (0, 2): the result set has two collections and no single providers, and StatusFactory is
        // its only reader.
        ProviderSetBuilder resultSetBuilder = ProviderSets.builder(0, 2);
        resultSetBuilder.addCollectionProvider(RendererComponent.resultListenerSetProvider(rendererComponent));
        resultSetBuilder.addCollectionProvider(this.resultProvider);
        this.resultSet = resultSetBuilder.build();
        Provider2 platformEventProviderSource = RendererComponent.externalContextProvider(rendererComponent);
        this.statusProviderProvider = CachedProviders.provider(new StatusFactory(platformEventProviderSource, this.resultSet, this.slotSupplierProvider));
        Provider2 platformEventProviderSource2 = RendererComponent.externalContextProvider(rendererComponent);
        Provider2 bgResourceCacheProviderSource = RendererComponent.resourceCacheProvider(rendererComponent);
        Provider2 displayDelegateProviderSource = AppComponent4.policyProvider(appComponent);
        Provider2 executorProviderSource2 = AppComponent4.contextSourceProvider(appComponent);
        Provider2 timeZoneProviderSource = RendererComponent.webViewProvider(rendererComponent);
        Provider2 locationProviderSource = AppComponent4.fileResolverProvider(appComponent);
        Provider2 configProviderSource = AppComponent4.jarCheckerProvider(appComponent);
        Provider2 rendererProviderSource = RendererComponent.queryProvider(rendererComponent);
        // ModelFactory takes eighteen positional arguments, drawing on the load-listener
        // handlerSet, signalBundleProvider, taskHandle, fetchProvider, linkProviderProvider and
        // statusProviderProvider, so it must stay after all of them. The typed locals for the
        // request supplier, window holder, signal holder and slot supplier are the same objects as
        // those fields.
        this.modelProvider = CachedProviders.provider(new ModelFactory(
                platformEventProviderSource2,
                bgResourceCacheProviderSource,
                requestSupplierProviderLocal,
                engineControllerProviderSource2,
                signalHolderLocal,
                displayDelegateProviderSource,
                this.handlerSet,
                this.signalBundleProvider,
                this.taskHandle,
                slotSupplierProviderLocal,
                executorProviderSource2,
                timeZoneProviderSource,
                this.fetchProvider,
                this.linkProviderProvider,
                locationProviderSource,
                this.statusProviderProvider,
                configProviderSource,
                rendererProviderSource
        ));
        // SessionHolderFactory wraps modelProvider; its local is what SetupFactory receives, and
        // the field goes to AdViewFactory.
        SessionHolderFactory adViewProviderAutoWrappedSource = new SessionHolderFactory(environment, this.modelProvider);
        this.sessionHolderProvider = adViewProviderAutoWrappedSource;
        Provider2 signalParamsProviderSource = AppComponent4.contextSourceProvider(appComponent);
        DefaultExecutorFactory viewProviderSource2 = DefaultExecutorFactory.create();
        this.sessionsProviderProvider = CachedProviders.provider(new SessionsFactory(
                signalParamsProviderSource,
                viewProviderSource2
        ));
        Provider2 webViewProviderSource2 = AppComponent4.cookieSupplierProvider(appComponent);
        Provider2 clientProviderSource = RendererComponent.externalContextProvider(rendererComponent);
        Provider2 assetProviderSource = AppComponent4.fileResolverProvider(appComponent);
        // CryptoFactory depends on sessionsProviderProvider, and its result is shared by the
        // ad-view and overlay factories.
        this.cryptoProviderProvider = CachedProviders.provider(new CryptoFactory(
                this.sessionsProviderProvider,
                webViewProviderSource2,
                clientProviderSource,
                assetProviderSource
        ));
        Provider2 adViewSource = RendererComponent.adViewSourceProvider(rendererComponent);
        this.adViewProviderProvider = new AdViewFactory(
                adViewSource,
                this.windowHolderProvider,
                this.cryptoProviderProvider,
                this.sessionHolderProvider
        );
        Provider2 adViewHolderSource = RendererComponent.adViewSourceProvider(rendererComponent);
        this.adViewHolderProvider = new AdViewHolderFactory(adViewHolderSource, this.windowHolderProvider);
        this.sourceHolderProvider = new SourceHolderFactory(this.signalHolder);
        this.sourceProviderProvider = CachedProviders.provider(new SourceFactory(this.sourceHolderProvider));
        Provider2 proxyProviderSource = AppComponent4.tokenSupplierProvider(appComponent);
        Provider2 listenerProviderSource = RendererComponent.webViewProvider(rendererComponent);
        Provider2 eventDispatcherProviderSource = AppComponent4.cookieSupplierProvider(appComponent);
        BackgroundExecutorFactory signalEventDispatcherProviderSource = BackgroundExecutorFactory.create();
        // SchedulerHolderFactory needs both ad-view factories and sourceProviderProvider, so it
        // follows them; the local reaches SetupFactory and the field reaches
        // ComponentBuilderFactory.
        SchedulerHolderFactory schedulerHolderLocal = new SchedulerHolderFactory(
                proxyProviderSource,
                listenerProviderSource,
                this.loaderProvider,
                this.signalHolder,
                this.adViewProviderProvider,
                this.adViewHolderProvider,
                eventDispatcherProviderSource,
                signalEventDispatcherProviderSource,
                this.sourceProviderProvider
        );
        this.schedulerHolderProvider = schedulerHolderLocal;
        // Created here with no target so it can be passed to the five factories on the next lines;
        // setDelegate supplies the target further down.
        this.lazyHolderProvider = new DelegateProvider();
        this.bundleProviderProvider = CachedProviders.provider(new BundleFactory(this.requestInfoProvider, this.lazyHolderProvider, this.signalHolder));
        this.bundleCreatorProvider = CachedProviders.provider(new BundleCreatorFactory(this.requestInfoProvider, this.lazyHolderProvider, this.signalHolder));
        Provider2 cookieHolderOwner = AppComponent4.requestModelProvider(appComponent);
        this.pageFactoryProvider = CachedProviders.provider(new PageBuilderFactory(this.requestInfoProvider, this.lazyHolderProvider, this.signalHolder, cookieHolderOwner));
        this.checkerProviderProvider = CachedProviders.provider(new CheckerFactory(this.lazyHolderProvider, this.signalHolder));
        Provider2 securityRunnerProviderSource = AppComponent4.webSettingsProvider(appComponent);
        this.componentFactoryProvider = CachedProviders.provider(new ComponentBuilderFactory(securityRunnerProviderSource, this.signalHolder, this.schedulerHolderProvider, this.lazyHolderProvider));
        Provider2 resultSetSource2 = AppComponent4.webSettingsProvider(appComponent);
        Provider2 formatExtractorProviderSource = RendererComponent.webViewProvider(rendererComponent);
        // DataFactory is built from the registry plus two accessors and stored unwrapped; the
        // local is passed to SetupFactory.
        DataFactory dataProviderSource = new DataFactory(registry, resultSetSource2, formatExtractorProviderSource);
        this.dataProviderProvider = dataProviderSource;
        Provider2 engineEventProviderSource = AppComponent4.cookieSupplierProvider(appComponent);
        Provider2 configProviderSource2 = RendererComponent.resourceCacheProvider(rendererComponent);
        Provider2 displayStatsProviderSource = AppComponent4.policyProvider(appComponent);
        Provider2 executorProviderSource3 = AppComponent4.contextSourceProvider(appComponent);
        Provider2 webViewProviderSource3 = AppComponent4.webSettingsProvider(appComponent);
        Provider2 jarDecoderProviderSource = AppComponent4.jarDecoderProvider(appComponent);
        // Installs SetupFactory as the target of lazyHolderProvider, closing the one cycle in the
        // graph: SetupFactory needs the bundle, bundle-creator, page-builder, checker and
        // component-builder providers, and all of them were built with lazyHolderProvider. This
        // step has to stay after those five; setupController returns whatever lazyHolderProvider
        // yields once the target is in place.
        DelegateProvider.setDelegate(this.lazyHolderProvider, CachedProviders.provider(new SetupFactory(
                engineControllerProviderSource,
                engineEventProviderSource,
                signalHolderLocal,
                adViewProviderAutoWrappedSource,
                schedulerHolderLocal,
                loaderProviderLocal,
                configProviderSource2,
                this.bundleProviderProvider,
                this.bundleCreatorProvider,
                this.pageFactoryProvider,
                this.checkerProviderProvider,
                this.componentFactoryProvider,
                dataProviderSource,
                displayStatsProviderSource,
                executorProviderSource3,
                webViewProviderSource3,
                this.sourceProviderProvider,
                this.clientProvider,
                jarDecoderProviderSource
        )));
        Provider2 displayHolderProviderSource = RendererComponent.layerManagerProvider(rendererComponent);
        Provider2 layoutParamsProviderSource = RendererComponent.windowManagerProvider(rendererComponent);
        // LayerFactory and AdChoicesFactory below share signalBundleProvider, listenerProvider,
        // presenterProvider and the layer and window manager accessors; the layer adds the slot
        // supplier and slotHolder, while AdChoices adds taskHandle.
        this.layerProvider = CachedProviders.provider(new LayerFactory(
                this.signalBundleProvider,
                this.listenerProvider,
                displayHolderProviderSource,
                this.presenterProvider,
                layoutParamsProviderSource,
                this.slotSupplierProvider,
                this.slotHolder
        ));
        Provider2 adapterProviderSource = RendererComponent.externalContextProvider(rendererComponent);
        this.adapterProvider = CachedProviders.provider(new AdapterFactory(adapterProviderSource, this.slotSupplierProvider));
        Provider2 bgResourceCacheProviderSource2 = AppComponent4.cookieSupplierProvider(appComponent);
        // OverlayFactory combines cookieSupplierProvider with cryptoProviderProvider and the
        // adapter provider built just above.
        this.overlayProvider = CachedProviders.provider(new OverlayFactory(
                bgResourceCacheProviderSource2,
                this.cryptoProviderProvider,
                this.adapterProvider
        ));
        Provider2 layerManagerProviderSource = RendererComponent.layerManagerProvider(rendererComponent);
        Provider2 windowManagerProviderSource = RendererComponent.windowManagerProvider(rendererComponent);
        this.adChoicesProvider = CachedProviders.provider(new AdChoicesFactory(
                this.signalBundleProvider,
                this.listenerProvider,
                layerManagerProviderSource,
                this.presenterProvider,
                windowManagerProviderSource,
                this.taskHandle
        ));
    }

    @Override
    public final EventDispatcher eventDispatcher() {
        throw null;
    }

    @Override
    public final LayerController layerController() {
        // The controller accessors cast the raw Provider2 result to their return type, so a
        // provider yielding another type fails here with ClassCastException.
        return (LayerController) this.layerProvider.get();
    }

    @Override
    public final OverlayController overlayController() {
        return (OverlayController) this.overlayProvider.get();
    }

    @Override
    public final ScreenController screenController() {
        // A new lifecycle registry and a new ScreenController are made on every call, and the
        // pause coordinator and screen policy are fetched from the modules each time.
        LifecycleRegistry lifecycleRegistryRef = RendererComponent.lifecycleRegistryFactory(this.rendererComponent).create();
        Checks.checkNotNull(lifecycleRegistryRef);
        PauseCoordinator pauseCoordinatorRef = this.registry.pauseCoordinator();
        Checks.checkNotNull(pauseCoordinatorRef);
        ScreenPolicy screenPolicyRef = this.environment.screenPolicy();
        Checks.checkNotNull(screenPolicyRef);
        // The component factory is handed over as a LazyValue built from componentFactoryProvider
        // rather than as a get() result.
        LazyValue componentFactoryRef = CachedProviders.lazy(this.componentFactoryProvider);
        return new ScreenController(lifecycleRegistryRef, pauseCoordinatorRef, screenPolicyRef, componentFactoryRef);
    }

    @Override
    public final AdChoicesController adChoicesController() {
        return (AdChoicesController) this.adChoicesProvider.get();
    }

    @Override
    public final SetupController setupController() {
        // Resolves through the DelegateProvider, so it yields what the SetupFactory target
        // installed in the constructor produces.
        return (SetupController) this.lazyHolderProvider.get();
    }

    @Override
    public final MediaController mediaController() {
        throw null;
    }

    @Override
    public final RenderController renderController() {
        throw null;
    }
}
