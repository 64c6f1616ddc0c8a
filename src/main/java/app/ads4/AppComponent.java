/*
 * Builds a graph of providers for the ad components and exposes its results through four
 * overrides. The constructor turns inputs from AppComponent4, RendererComponent, RequestInfo,
 * LoaderModule and ViewModule into factories and wraps most of them in CachingProvider.of. It
 * gathers listener providers into sets with ProviderSetFactory builders, mixing this component's
 * own providers with those the renderer component supplies. Each final field must be assigned
 * before another factory can take it, so the order of assignments follows the dependencies; the
 * one cycle, between the ad loader and the per-format loaders, is closed by a DelegateProvider
 * filled in last. getRenderer and getLoader each return one provider's value, while
 * createFooterData and createHeaderData draw the same ten event sources into a BannerLoader or an
 * InterstitialLoader.
 */
package app.ads4;

public final class AppComponent extends BaseAdComponent {
    public final AppComponent self = this;

    public final AppComponent4 appModule;
    /**
     * Holds the RendererComponent after construction, because both create methods read the
     * animation events provider from it; it is the only event source they take from outside this
     * component's own fields.
     */
    public final RendererComponent contextModule;
    /**
     * One DataStore object, created in the constructor and handed to dataStoreProvider,
     * dataStoreEventProvider and adListListenerProvider, so all three work with the same instance.
     */
    public final DataStore dataStore;
    /**
     * Built from requestInfo and passed to many of the factories below, from the session and slot
     * factories to the view controller and web config factories.
     */
    public final Provider2 contextProvider;
    public final Provider2 adSessionProvider;
    public final Provider2 dataStoreProvider;
    public final Provider2 providerList;
    public final Provider2 rendererProvider;
    public final Provider2 defaultsProvider;
    public final Provider2 headerProvider;
    public final Provider2 adRequestSupplier;
    public final Provider2 slotSupplier;
    public final Provider2 timerProvider;
    public final Provider2 configProvider;
    public final Provider2 reportProvider;
    public final Provider2 slotProvider;
    public final Provider2 clockInstance;
    public final Provider2 retryClock;
    /**
     * Shared by six listener factories: scheduler, schedulerInstance, playerInstance,
     * bridgeInstance, impressionListenerProvider and videoLoaderListenerProvider. Each pairs it
     * with a logger and goes into a different listener set.
     */
    public final Provider2 loaderProvider;
    public final Provider2 scheduler;
    public final Provider2 listenerProvider;
    public final Provider2 executorWrapper;
    public final Provider2 viewProviderList;
    public final Provider2 adListProvider;
    public final Provider2 settingsProvider;
    public final Provider2 policyProvider;
    public final Provider2 handlerProvider;
    public final Provider2 fetchProvider;
    public final Provider2 timeoutProvider;
    public final Provider2 flushProvider;
    public final Provider2 schedulerInstance;
    public final Provider2 componentListenerSet;
    public final Provider2 componentProvider;
    public final Provider2 cacheProvider;
    public final Provider2 aggregateProvider;
    public final Provider2 executorProvider;
    public final Provider2 bannerProvider;
    public final Provider2 bannerListenerProvider;
    public final Provider2 trackerListenerSet;
    public final Provider2 trackerProvider;
    public final Provider2 rewardFactory;
    public final Provider2 playerInstance;
    public final Provider2 loggerListenerSet;
    public final Provider2 loggerProvider;
    public final Provider2 bridgeInstance;
    public final Provider2 validatorListenerSet;
    public final Provider2 validatorProvider;
    public final Provider2 loadEventProvider;
    public final Provider2 loadListenerProvider;
    public final Provider2 loadListenerSet;
    public final Provider2 loadEventsProvider;
    public final Provider2 taskExecutorFactory;
    public final Provider2 taskListenerSet;
    public final Provider2 taskEventsProvider;
    public final Provider2 dataStoreEventProvider;
    public final Provider2 impressionListenerProvider;
    public final Provider2 impressionListenerSet;
    public final Provider2 impressionEventsProvider;
    public final Provider2 adListEventProvider;
    public final Provider2 adListListenerProvider;
    public final Provider2 clickListenerProvider;
    public final Provider2 clickListenerSet;
    public final Provider2 clickEventsProvider;
    public final Provider2 loaderContextProvider;
    public final Provider2 loaderListenerProvider;
    public final Provider2 viewListenerProvider;
    public final Provider2 viewListenerSet;
    public final Provider2 viewEventsProvider;
    public final Provider2 settingsListenerProvider;
    public final Provider2 settingsListenerSet;
    public final Provider2 settingsEventsProvider;
    public final Provider2 videoListenerProvider;
    public final Provider2 videoLoaderListenerProvider;
    public final Provider2 videoListenerSet;
    public final Provider2 videoEventsProvider;
    public final Provider2 completionListenerProvider;
    public final Provider2 completionListenerSet;
    public final Provider2 videoControllerProvider;
    public final Provider2 requestIdProvider;
    public final Provider2 requestConfigProvider;
    public final Provider2 extraListenerSet;
    public final Provider2 extraEventsProvider;
    public final Provider2 adManagerProvider;
    public final Provider2 viewContextProvider;
    public final Provider2 viewSizeProvider;
    public final Provider2 viewStateProvider;
    public final Provider2 viewControllerProvider;
    public final Provider2 viewHostProvider;
    public final Provider2 webConfigProvider;
    public final Provider2 viewParamsProvider;
    public final Provider2 viewOptionsProvider;
    public final Provider2 loaderEventProvider;
    public final Provider2 loaderEventsProvider;
    public final Provider2 sessionLoaderProvider;
    /**
     * Typed as Provider2 but holding a DelegateProvider. getLoader reads the ad loader through it,
     * and the five per-format loader factories receive it as an input.
     */
    public final Provider2 registry;
    public final Provider2 nativeLoaderProvider;
    public final Provider2 displayLoaderProvider;
    public final Provider2 rewardedLoaderProvider;
    public final Provider2 appOpenLoaderProvider;
    public final Provider2 customLoaderProvider;
    public final Provider2 loaderInfoProvider;

    public AppComponent(
        AppComponent4 appComponent4,
        RendererComponent rendererComponent2,
        RequestInfo requestInfo,
        LoaderModule loaderModule,
        ViewModule viewModule,
        ComponentConfig componentConfig) {

        appModule = appComponent4;
        contextModule = rendererComponent2;
        dataStore = new DataStore();
        contextProvider = new SessionProvider(requestInfo);
        // Needs the renderer's request config provider, contextProvider and the app dispatch
        // provider. It is therefore built after contextProvider and before the two data store
        // providers that take it.
        adSessionProvider = CachingProvider.of(
            new AdSessionFactory(
                RendererComponent.getRequestConfigProvider(rendererComponent2),
                contextProvider,
                AppComponent4.getDispatchProvider(appComponent4)));
        // This is the one single provider in the first listener set below; the matching
        // DataStoreEventFactory goes into the impression set instead.
        dataStoreProvider = CachingProvider.of(new DataStoreListenerFactory(dataStore, adSessionProvider));

        // The two builder arguments equal the number of addProvider and addCollectionProvider
        // calls that follow, here one single provider and two collections. Every builder in this
        // constructor has the same shape; for example, builder(5, 3) further down receives five
        // addProvider calls and three addCollectionProvider calls.
        ProviderSetBuilder providersBuilder = ProviderSetFactory.builder(1, 2);
        providersBuilder.addCollectionProvider(RendererComponent.getRendererListeners(rendererComponent2));
        providersBuilder.addCollectionProvider(RendererComponent.getRendererObservers(rendererComponent2));
        providersBuilder.addProvider(dataStoreProvider);
        providerList = providersBuilder.build();

        // providerList is the only input to RendererFactory, so the value getRenderer returns is
        // built from the renderer component's listener and observer collections plus
        // dataStoreProvider.
        rendererProvider = CachingProvider.of(new RendererFactory(providerList));

        // Shared by the header, fetch, aggregate, executor-event, task, click and video factories,
        // each of which pairs it with the app executor provider. adManagerProvider also takes it.
        defaultsProvider = CachingProvider.of(DefaultsFactory.create());
        headerProvider = CachingProvider.of(
            new HeaderFactory(defaultsProvider, AppComponent4.getExecutorProvider(appComponent4)));

        // adRequestSupplier and slotSupplier read from requestInfo and are not wrapped in
        // CachingProvider.of. The first feeds the loader, settings, policy and ad manager
        // factories; the second feeds the slot and request config factories.
        adRequestSupplier = new AdRequestProvider(requestInfo);
        slotSupplier = new SlotSupplier(requestInfo);

        // timerProvider and configProvider must exist before reportProvider, which takes both
        // alongside four app-level providers and a logger.
        timerProvider = CachingProvider.of(
            new TimerFactory(AppComponent4.getStorageProvider(appComponent4)));

        configProvider = CachingProvider.of(ConfigFactory.create());

        reportProvider = CachingProvider.of(
            new ReportFactory(
                AppComponent4.getStorageProvider(appComponent4),
                AppComponent4.getValidatorProvider(appComponent4),
                timerProvider,
                configProvider,
                DefaultLogger.create(),
                AppComponent4.getSourceProvider(appComponent4),
                AppComponent4.getSchedulerProvider(appComponent4)));

        // slotProvider combines the resolver and download providers, contextProvider, slotSupplier
        // and reportProvider into one value that loaderProvider consumes. The renderer's slot
        // config provider goes to both of these factories.
        slotProvider = CachingProvider.of(
            new SlotFactory(
                AppComponent4.getResolverProvider(appComponent4),
                AppComponent4.getDownloadProvider(appComponent4),
                contextProvider,
                slotSupplier,
                reportProvider,
                RendererComponent.getSlotConfigProvider(rendererComponent2)));

        // Both clocks come from loaderModule and are passed only to LoadManagerFactory, as its
        // ninth and tenth arguments.
        clockInstance = new ClockProvider(loaderModule);
        retryClock = new RetryClockProvider(loaderModule);

        // LoadManagerFactory takes fifteen inputs. Besides the app and renderer providers, it
        // needs adRequestSupplier, contextProvider, slotProvider and both clocks, which is why it
        // comes after all of them.
        loaderProvider = CachingProvider.of(
            new LoadManagerFactory(
                AppComponent4.getStorageProvider(appComponent4),
                DefaultLogger.create(),
                AppComponent4.getExecutorProvider(appComponent4),
                AppComponent4.getSchedulerProvider(appComponent4),
                adRequestSupplier,
                contextProvider,
                RendererComponent.getLoadConfigProvider(rendererComponent2),
                slotProvider,
                clockInstance,
                retryClock,
                AppComponent4.getTimerProvider(appComponent4),
                RendererComponent.getLoadOptionsProvider(rendererComponent2),
                AppComponent4.getHandlerProvider(appComponent4),
                RendererComponent.getSlotConfigProvider(rendererComponent2),
                RendererComponent.getLoadHandlerProvider(rendererComponent2)));

        // scheduler is not cached and goes into viewProviderList. schedulerInstance, built from
        // the same two kinds of input further down, goes into componentListenerSet.
        scheduler = new SchedulerListenerFactory(loaderProvider, DefaultLogger.create());

        // listenerProvider uses contextProvider and the app view model provider; executorWrapper
        // then pairs it with a logger for viewProviderList.
        listenerProvider = CachingProvider.of(
            new ListenerFactory(
                contextProvider,
                AppComponent4.getViewModelProvider(appComponent4)));

        executorWrapper = new ExecutorListenerFactory(listenerProvider, DefaultLogger.create());

        // Takes four single providers (the renderer's ad list listener, headerProvider, scheduler
        // and executorWrapper) and two renderer collections. The resulting set is the sole input
        // to AdListFactory.
        ProviderSetBuilder providersBuilder2 = ProviderSetFactory.builder(4, 2);
        providersBuilder2.addProvider(RendererComponent.getAdListListener(rendererComponent2));
        providersBuilder2.addCollectionProvider(RendererComponent.getAdListListeners(rendererComponent2));
        providersBuilder2.addCollectionProvider(RendererComponent.getAdListObservers(rendererComponent2));
        providersBuilder2.addProvider(headerProvider);
        providersBuilder2.addProvider(scheduler);
        providersBuilder2.addProvider(executorWrapper);
        viewProviderList = providersBuilder2.build();
        // Both create methods read adListProvider directly as AdListEvents, and
        // adListEventProvider wraps it again further down.
        adListProvider = CachingProvider.of(new AdListFactory(viewProviderList));

        // settingsProvider and policyProvider share storage, notifier, adRequestSupplier,
        // contextProvider and resolver inputs. Settings also takes the content provider, and
        // policy takes the event provider and the renderer policy config.
        settingsProvider = CachingProvider.of(
            new SettingsFactory(
                AppComponent4.getStorageProvider(appComponent4),
                AppComponent4.getNotifierProvider(appComponent4),
                AppComponent4.getContentProvider(appComponent4),
                adRequestSupplier,
                contextProvider,
                AppComponent4.getResolverProvider(appComponent4)));

        policyProvider = CachingProvider.of(
            new PolicyFactory(
                AppComponent4.getStorageProvider(appComponent4),
                AppComponent4.getNotifierProvider(appComponent4),
                adRequestSupplier,
                contextProvider,
                AppComponent4.getResolverProvider(appComponent4),
                AppComponent4.getEventProvider(appComponent4),
                RendererComponent.getPolicyConfigProvider(rendererComponent2)));

        // handlerProvider, cacheProvider, settingsListenerProvider and completionListenerProvider
        // each combine settingsProvider, a logger and policyProvider. Each goes into a different
        // set: component, logger, settings and completion.
        handlerProvider = CachingProvider.of(
            new SettingsHandlerFactory(
                settingsProvider,
                DefaultLogger.create(),
                policyProvider));

        fetchProvider = CachingProvider.of(
            new FetchListenerFactory(
                defaultsProvider,
                AppComponent4.getExecutorProvider(appComponent4)));

        // timeoutProvider uses AppComponent4's self value and the renderer context provider; its
        // only consumer here is flushProvider.
        timeoutProvider = CachingProvider.of(
            new TimeoutFactory(AppComponent4.getSelf(appComponent4),
                RendererComponent.getContextProvider(rendererComponent2)));

        flushProvider = CachingProvider.of(
            new FlushListenerFactory(timeoutProvider, DefaultLogger.create()));

        schedulerInstance = new SchedulerInstanceFactory(loaderProvider, DefaultLogger.create());

        // Five single providers and three collections. flushProvider is added through
        // addCollectionProvider, so it counts toward the second builder argument, not the first.
        ProviderSetBuilder providersBuilder3 = ProviderSetFactory.builder(5, 3);
        providersBuilder3.addProvider(RendererComponent.getComponentListener(rendererComponent2));
        providersBuilder3.addProvider(RendererComponent.getComponentObserver(rendererComponent2));
        providersBuilder3.addCollectionProvider(RendererComponent.getComponentListeners(rendererComponent2));
        providersBuilder3.addCollectionProvider(RendererComponent.getComponentObservers(rendererComponent2));
        providersBuilder3.addProvider(handlerProvider);
        providersBuilder3.addProvider(fetchProvider);
        providersBuilder3.addCollectionProvider(flushProvider);
        providersBuilder3.addProvider(schedulerInstance);
        componentListenerSet = providersBuilder3.build();
        // componentProvider is read by both create methods and by viewControllerProvider.
        componentProvider = CachingProvider.of(new ComponentEventsFactory(componentListenerSet));

        cacheProvider = CachingProvider.of(
            new CacheListenerFactory(
                settingsProvider,
                DefaultLogger.create(),
                policyProvider));

        aggregateProvider = CachingProvider.of(
            new AggregateListenerFactory(
                defaultsProvider,
                AppComponent4.getExecutorProvider(appComponent4)));

        executorProvider = CachingProvider.of(
            new ExecutorEventFactory(
                defaultsProvider,
                AppComponent4.getExecutorProvider(appComponent4)));

        // bannerProvider feeds bannerListenerProvider here and is also passed directly to
        // AdLoaderFactory at the end.
        bannerProvider = CachingProvider.of(BannerFactory.create());

        bannerListenerProvider = new BannerListenerFactory(bannerProvider, DefaultLogger.create());

        // Reassigning the local builder variable starts a fresh builder. The set built earlier is
        // already stored in providerList, so reusing the variable leaves it untouched.
        providersBuilder = ProviderSetFactory.builder(2, 1);
        providersBuilder.addCollectionProvider(RendererComponent.getTrackerListeners(rendererComponent2));
        providersBuilder.addProvider(executorProvider);
        providersBuilder.addProvider(bannerListenerProvider);
        trackerListenerSet = providersBuilder.build();
        // trackerProvider combines the tracker set with contextProvider. rewardFactory then wraps
        // it with a logger, so the tracker chain ends up inside the logger set.
        trackerProvider = CachingProvider.of(new TrackerFactory(trackerListenerSet, contextProvider));
        rewardFactory = new AdRewardFactory(trackerProvider, DefaultLogger.create());
        playerInstance = new PlayerListenerFactory(loaderProvider, DefaultLogger.create());

        // Six single providers and two collections; the set is the sole input to
        // LoggerEventsFactory.
        providersBuilder = ProviderSetFactory.builder(6, 2);
        providersBuilder.addProvider(RendererComponent.getLoggerListener(rendererComponent2));
        providersBuilder.addProvider(RendererComponent.getLoggerObserver(rendererComponent2));
        providersBuilder.addCollectionProvider(RendererComponent.getLoggerListeners(rendererComponent2));
        providersBuilder.addCollectionProvider(RendererComponent.getLoggerObservers(rendererComponent2));
        providersBuilder.addProvider(cacheProvider);
        providersBuilder.addProvider(aggregateProvider);
        providersBuilder.addProvider(rewardFactory);
        providersBuilder.addProvider(playerInstance);
        loggerListenerSet = providersBuilder.build();
        // loggerProvider is read by both create methods and by viewControllerProvider.
        loggerProvider = CachingProvider.of(new LoggerEventsFactory(loggerListenerSet));

        bridgeInstance = new BridgeListenerFactory(loaderProvider, DefaultLogger.create());

        providersBuilder = ProviderSetFactory.builder(1, 1);
        providersBuilder.addCollectionProvider(RendererComponent.getValidatorListeners(rendererComponent2));
        providersBuilder.addProvider(bridgeInstance);
        validatorListenerSet = providersBuilder.build();
        // validatorProvider is later passed to AdManagerFactory as its last argument.
        validatorProvider = CachingProvider.of(new ValidatorEventsFactory(validatorListenerSet));

        // loadEventProvider uses contextProvider and the app download provider.
        // loadListenerProvider adds a logger, and the one-plus-one set built from it is the sole
        // input to LoadEventsFactory.
        loadEventProvider = CachingProvider.of(
            new LoadEventFactory(
                contextProvider,
                AppComponent4.getDownloadProvider(appComponent4)));

        loadListenerProvider = new LoadListenerFactory(loadEventProvider, DefaultLogger.create());

        providersBuilder = ProviderSetFactory.builder(1, 1);
        providersBuilder.addCollectionProvider(RendererComponent.getLoadEventListeners(rendererComponent2));
        providersBuilder.addProvider(loadListenerProvider);
        loadListenerSet = providersBuilder.build();
        loadEventsProvider = CachingProvider.of(new LoadEventsFactory(loadListenerSet));

        // The task chain has the same shape: a defaults-and-executor factory, then a one-plus-one
        // set, then an events factory whose value both create methods and viewControllerProvider
        // read.
        taskExecutorFactory = CachingProvider.of(new TaskExecutorFactory(
            defaultsProvider,
            AppComponent4.getExecutorProvider(appComponent4)));

        providersBuilder = ProviderSetFactory.builder(1, 1);
        providersBuilder.addCollectionProvider(RendererComponent.getTaskEventListeners(rendererComponent2));
        providersBuilder.addProvider(taskExecutorFactory);
        taskListenerSet = providersBuilder.build();
        taskEventsProvider = CachingProvider.of(new TaskEventsFactory(taskListenerSet));

        // Built from the same dataStore and adSessionProvider as dataStoreProvider, but this one
        // goes into the impression set.
        dataStoreEventProvider = CachingProvider.of(new DataStoreEventFactory(dataStore, adSessionProvider));

        impressionListenerProvider = new ImpressionListenerFactory(loaderProvider, DefaultLogger.create());

        // Six single providers and four collections, eight of the ten from the renderer component;
        // the last two added are dataStoreEventProvider and impressionListenerProvider.
        providersBuilder = ProviderSetFactory.builder(6, 4);
        providersBuilder.addProvider(RendererComponent.getImpressionListener(rendererComponent2));
        providersBuilder.addCollectionProvider(RendererComponent.getImpressionListeners(rendererComponent2));
        providersBuilder.addProvider(RendererComponent.getImpressionObserver(rendererComponent2));
        providersBuilder.addProvider(RendererComponent.getImpressionTracker(rendererComponent2));
        providersBuilder.addCollectionProvider(RendererComponent.getImpressionObservers(rendererComponent2));
        providersBuilder.addCollectionProvider(RendererComponent.getImpressionTrackers(rendererComponent2));
        providersBuilder.addCollectionProvider(RendererComponent.getImpressionReporters(rendererComponent2));
        providersBuilder.addProvider(RendererComponent.getImpressionReporter(rendererComponent2));
        providersBuilder.addProvider(dataStoreEventProvider);
        providersBuilder.addProvider(impressionListenerProvider);
        impressionListenerSet = providersBuilder.build();
        // impressionEventsProvider is read by both create methods and is also passed to
        // AdManagerFactory.
        impressionEventsProvider = CachingProvider.of(new ImpressionEventsFactory(impressionListenerSet));

        // adListEventProvider wraps adListProvider; adListListenerProvider pairs it with dataStore
        // and goes into the click set.
        adListEventProvider = CachingProvider.of(new AdListEventFactory(adListProvider));
        adListListenerProvider = new AdListListenerFactory(dataStore, adListEventProvider);

        clickListenerProvider = CachingProvider.of(
            new ClickListenerFactory(
                defaultsProvider,
                AppComponent4.getExecutorProvider(appComponent4)));

        providersBuilder = ProviderSetFactory.builder(2, 1);
        providersBuilder.addCollectionProvider(RendererComponent.getClickListeners(rendererComponent2));
        providersBuilder.addProvider(adListListenerProvider);
        providersBuilder.addProvider(clickListenerProvider);
        clickListenerSet = providersBuilder.build();
        clickEventsProvider = CachingProvider.of(new ClickEventsFactory(clickListenerSet));

        // loaderContextProvider comes from loaderModule. It reaches the view listener through
        // loaderListenerProvider, and goes directly to loaderEventProvider, sessionLoaderProvider,
        // every per-format loader factory and AdLoaderFactory.
        loaderContextProvider = new LoaderContextProvider(loaderModule);
        loaderListenerProvider = new LoaderListenerFactory(loaderContextProvider);

        // Combines viewModule, loaderListenerProvider and the app executor provider, and is the
        // single provider in the view set.
        viewListenerProvider = new ViewListenerFactory(
            viewModule,
            loaderListenerProvider,
            AppComponent4.getExecutorProvider(appComponent4));

        providersBuilder = ProviderSetFactory.builder(1, 1);
        providersBuilder.addCollectionProvider(RendererComponent.getViewListeners(rendererComponent2));
        providersBuilder.addProvider(viewListenerProvider);
        viewListenerSet = providersBuilder.build();
        viewEventsProvider = CachingProvider.of(new ViewEventsFactory(viewListenerSet));

        settingsListenerProvider = CachingProvider.of(new SettingsListenerFactory(settingsProvider, DefaultLogger.create(), policyProvider));
        // builder(1, 0): this set takes only settingsListenerProvider and no renderer collection.
        // The completion set below has the same shape.
        providersBuilder = ProviderSetFactory.builder(1, 0);

        providersBuilder.addProvider(settingsListenerProvider);
        settingsListenerSet = providersBuilder.build();

        settingsEventsProvider = CachingProvider.of(new SettingsEventsFactory(settingsListenerSet));
        videoListenerProvider = CachingProvider.of(new VideoListenerFactory(defaultsProvider, AppComponent4.getExecutorProvider(appComponent4)));
        videoLoaderListenerProvider = new VideoLoaderListenerFactory(loaderProvider, DefaultLogger.create());

        providersBuilder = ProviderSetFactory.builder(2, 1);
        providersBuilder.addCollectionProvider(RendererComponent.getVideoListeners(rendererComponent2));
        providersBuilder.addProvider(videoListenerProvider);
        providersBuilder.addProvider(videoLoaderListenerProvider);
        videoListenerSet = providersBuilder.build();

        // videoEventsProvider is not cached. Its only use is as the first input of
        // VideoControllerFactory, together with the completion set, a logger and the app scheduler
        // provider.
        videoEventsProvider = new VideoEventsFactory(videoListenerSet);
        completionListenerProvider = CachingProvider.of(new CompletionListenerFactory(settingsProvider, DefaultLogger.create(), policyProvider));
        providersBuilder = ProviderSetFactory.builder(1, 0);

        providersBuilder.addProvider(completionListenerProvider);
        completionListenerSet = providersBuilder.build();
        // Its value is the tenth and last argument of the loader each create method builds.
        videoControllerProvider = CachingProvider.of(new VideoControllerFactory(videoEventsProvider, completionListenerSet, DefaultLogger.create(), AppComponent4.getSchedulerProvider(appComponent4)));

        // Comes from requestInfo and is shared by requestConfigProvider and the native, display
        // and rewarded loader factories.
        requestIdProvider = new RequestIdSupplier(requestInfo);
        // Combines contextProvider, requestIdProvider, slotSupplier and two renderer providers;
        // its only consumer is AdManagerFactory.
        requestConfigProvider = new RequestConfigFactory(contextProvider, requestIdProvider, RendererComponent.getRequestOptionsProvider(rendererComponent2), slotSupplier, RendererComponent.getRequestExtrasProvider(rendererComponent2));

        providersBuilder = ProviderSetFactory.builder(1, 1);

        // The renderer collection is added before the renderer's single extra listener; this set
        // holds no provider of this component's own.
        providersBuilder.addCollectionProvider(RendererComponent.getExtraListeners(rendererComponent2));
        providersBuilder.addProvider(RendererComponent.getExtraListener(rendererComponent2));
        extraListenerSet = providersBuilder.build();

        extraEventsProvider = new ExtraEventsFactory(extraListenerSet);
        // Gathers the request, context, renderer, impression, ad manager config, request config,
        // defaults, extra event and validator providers, so it has to come after all of them. Its
        // only consumer is AdLoaderFactory.
        adManagerProvider = new AdManagerFactory(adRequestSupplier, contextProvider, rendererProvider, impressionEventsProvider, RendererComponent.getAdManagerConfigProvider(rendererComponent2), requestConfigProvider, defaultsProvider, extraEventsProvider, validatorProvider);

        // The three view suppliers read from viewModule and feed viewControllerProvider, which
        // also takes the logger, component and task event providers built above.
        viewContextProvider = new ViewContextSupplier(viewModule);
        viewSizeProvider = new ViewSizeSupplier(viewModule);
        viewStateProvider = new ViewStateSupplier(viewModule);
        viewControllerProvider = CachingProvider.of(new ViewControllerFactory(viewContextProvider, viewSizeProvider, viewStateProvider, loggerProvider, componentProvider, taskEventsProvider, RendererComponent.getRequestConfigProvider(rendererComponent2), contextProvider, AppComponent4.getPreferencesProvider(appComponent4), RendererComponent.getContextProvider(rendererComponent2)));
        // Joins viewModule with the cached view controller and is passed to AdLoaderFactory.
        viewHostProvider = new ViewHostSupplier(viewModule, viewControllerProvider);
        webConfigProvider = CachingProvider.of(new WebConfigFactory(contextProvider));

        viewParamsProvider = new ViewParamsSupplier(viewModule);
        viewOptionsProvider = new ViewOptionsSupplier(viewModule);
        loaderEventProvider = new LoaderEventFactory(loaderContextProvider);
        loaderEventsProvider = CachingProvider.of(new LoaderEventsFactory(loaderEventProvider));
        // sessionLoaderProvider needs webConfigProvider, loaderContextProvider, the view params
        // and options suppliers, and loaderEventsProvider, so all of them are built first.
        // customLoaderProvider and AdLoaderFactory then take it.
        sessionLoaderProvider = new SessionLoaderFactory(AppComponent4.getValidatorProvider(appComponent4), RendererComponent.getContextProvider(rendererComponent2), webConfigProvider, loaderContextProvider, viewParamsProvider, viewOptionsProvider, AppComponent4.getExecutorProvider(appComponent4), DefaultLogger.create(), loaderEventsProvider);

        // the loaders below depend on the registry, which receives its delegate last
        registry = new DelegateProvider();
        // Each per-format loader factory is given registry before registry has a delegate. This
        // lets AdLoaderFactory, created afterwards, take these loaders as inputs while they are
        // themselves given registry.
        nativeLoaderProvider = CachingProvider.of(new NativeLoaderFactory(requestIdProvider, registry, loaderContextProvider));
        displayLoaderProvider = CachingProvider.of(new DisplayLoaderFactory(requestIdProvider, registry, loaderContextProvider));
        rewardedLoaderProvider = CachingProvider.of(new RewardedLoaderFactory(requestIdProvider, registry, loaderContextProvider, AppComponent4.getContentProvider(appComponent4)));
        appOpenLoaderProvider = CachingProvider.of(new AppOpenLoaderFactory(registry, loaderContextProvider));
        customLoaderProvider = CachingProvider.of(new CustomLoaderFactory(AppComponent4.getStorageProvider(appComponent4), loaderContextProvider, sessionLoaderProvider, registry));
        // Uses loaderModule, app storage and the renderer context provider, and is one of the
        // inputs to AdLoaderFactory.
        loaderInfoProvider = new LoaderInfoSupplier(loaderModule, AppComponent4.getStorageProvider(appComponent4), RendererComponent.getContextProvider(rendererComponent2));


        // Filling registry is the constructor's last step, and getLoader reads registry, so it
        // relies on this call having run. AdLoaderFactory takes nineteen inputs, including all
        // five per-format loaders and adManagerProvider.
        DelegateProvider.setDelegate(registry, CachingProvider.of(
            new AdLoaderFactory(
                adManagerProvider,
                AppComponent4.getExecutorProvider(appComponent4),
                loaderContextProvider,
                viewHostProvider,
                sessionLoaderProvider,
                webConfigProvider,
                RendererComponent.getLoaderConfigProvider(rendererComponent2),
                nativeLoaderProvider,
                displayLoaderProvider,
                rewardedLoaderProvider,
                appOpenLoaderProvider,
                customLoaderProvider,
                loaderInfoProvider,
                AppComponent4.getTimerProvider(appComponent4),
                AppComponent4.getPreferencesProvider(appComponent4),
                AppComponent4.getStorageProvider(appComponent4),
                loaderEventsProvider,
                bannerProvider,
                AppComponent4.getRandomProvider(appComponent4))));
    }

    @Override
    public final AdRenderer getRenderer() {
        // Returns the value of rendererProvider, which is built from providerList, cast to
        // AdRenderer.
        return (AdRenderer) rendererProvider.get();
    }

    @Override
    public final AdLoader getLoader() {
        // Reads through registry, whose delegate is the CachingProvider around AdLoaderFactory
        // that the constructor sets last.
        return (AdLoader) registry.get();
    }

    @Override
    public final BannerLoader createFooterData() {
        // Pulls ten values, nine from this component's providers and the animation events from
        // contextModule, and passes them in this order to BannerLoader.
        ComponentEvents componentEvents = (ComponentEvents) componentProvider.get();
        TaskEvents taskEvents = (TaskEvents) taskEventsProvider.get();
        LoggerEvents loggerEvents = (LoggerEvents) loggerProvider.get();
        AdListEvents adListEvents = (AdListEvents) adListProvider.get();
        ImpressionEvents impressionEvents = (ImpressionEvents) impressionEventsProvider.get();
        AnimationEvents animationInstance = (AnimationEvents) RendererComponent.getAnimationEventsProvider(contextModule).get();
        ClickEvents actionInstance = (ClickEvents) clickEventsProvider.get();
        ViewEvents viewEvents = (ViewEvents) viewEventsProvider.get();
        SettingsEvents settingsEvents = (SettingsEvents) settingsEventsProvider.get();
        VideoController videoController = (VideoController) videoControllerProvider.get();
        return new BannerLoader(componentEvents, taskEvents, loggerEvents, adListEvents, impressionEvents, animationInstance, actionInstance, viewEvents, settingsEvents, videoController);
    }

    @Override
    public final InterstitialLoader createHeaderData() {
        // Uses the same ten sources in the same order as createFooterData, passed to
        // InterstitialLoader; the video controller is fetched inline as the last argument.
        ComponentEvents componentEvents = (ComponentEvents) componentProvider.get();
        TaskEvents taskEvents = (TaskEvents) taskEventsProvider.get();
        LoggerEvents loggerEvents = (LoggerEvents) loggerProvider.get();
        AdListEvents adListEvents = (AdListEvents) adListProvider.get();
        ImpressionEvents impressionEvents = (ImpressionEvents) impressionEventsProvider.get();
        AnimationEvents animationInstance = (AnimationEvents) RendererComponent.getAnimationEventsProvider(contextModule).get();
        ClickEvents actionInstance = (ClickEvents) clickEventsProvider.get();
        ViewEvents viewEvents = (ViewEvents) viewEventsProvider.get();
        SettingsEvents settingsEvents = (SettingsEvents) settingsEventsProvider.get();

        return new InterstitialLoader(
            componentEvents,
            taskEvents,
            loggerEvents,
            adListEvents,
            impressionEvents,
            animationInstance,
            actionInstance,
            viewEvents,
            settingsEvents,
            (VideoController) videoControllerProvider.get());
    }
}
