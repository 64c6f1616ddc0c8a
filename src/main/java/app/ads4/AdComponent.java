/*
 * Wires the per-request ad object graph from an application-level AppComponent4, a per-request
 * ContextModule, the RequestInfo and a ViewBinder. The constructor turns factories into providers
 * one after another, and related providers are merged into sets through ProviderSetBuilder and
 * handed on to handler and facade factories. The overridden methods then pull values from those
 * providers to produce a query session, request builders, reward and consent flows, a display
 * payload and two loader states. createSignalBundle assembles a fresh item list on every call and
 * is shared by buildDisplayModel and both state builders. A reward dependency cycle is closed
 * through a DelegateProvider whose delegate is installed late in the constructor.
 */
package app.ads4;

import android.content.Context;
import android.view.View;

import com.google.android.gms.internal.ads.zzcbt;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.Executor;

public final class AdComponent extends BaseComponent {
    public final AdComponent self = this;
    /**
     * Application-level component; the static AppComponent4 accessors called in the constructor
     * read their shared providers (executor, clock, app context, flags and others) from it.
     */
    public final AppComponent4 appComponent;
    /**
     * Per-request module; its static ContextModule accessors supply the listener collections,
     * request items and options that are mixed into the provider sets below.
     */
    public final ContextModule contextModule;
    /**
     * Owned by this component and shared by sessionHandler, signalWorker and signalTracker, so all
     * three work against the same store.
     */
    public final SessionStore sessionStore;
    /**
     * Passed only to signalProvider.
     */
    public final RequestQueue requestQueue;
    public final ViewBinder viewBinder;
    /**
     * The RequestInfo given to the constructor; besides being read directly in createSignalBundle
     * and buildDisplayModel, it backs adConfigProvider, staticConfig, dynamicConfig and
     * requestDetails.
     */
    public final RequestInfo adRequestHolder;
    /**
     * Handed only to consentFacade.
     */
    public final EventRegistry eventRegistry;
    /**
     * Handed only to consentHandler.
     */
    public final KeyedCache keyedCache;
    /**
     * The most widely passed dependency in the graph: banner loading, tokens, click tracking,
     * viewability, rendering, ad targets, caching and consent all take it.
     */
    public final Provider2 adConfigProvider;
    public final Provider2 bannerLoader;
    public final Provider2 sessionHandler;
    public final Provider2 cookieSource;
    public final Provider2 tokenSupplier;
    public final Provider2 clockSource;
    public final Provider2 auctionRunner;
    public final Provider2 responseParser;
    public final Provider2 timeoutPolicy;
    public final Provider2 fetchPolicy;
    public final Provider2 signalSource;
    public final Provider2 signalSourceAdapter;
    public final Provider2 signalProvider;
    public final Provider2 signalListeners;
    public final Provider2 queryExecutor;
    public final Provider2 emptyListProvider;
    public final Provider2 pageResolver;
    public final Provider2 staticConfig;
    public final Provider2 dynamicConfig;
    public final Provider2 urlBuilder;
    public final Provider2 defaultMapper;
    public final Provider2 ratingStore;
    public final Provider2 ratingSet;
    public final Provider2 ratingCollector;
    public final Provider2 bannerRouter;
    public final Provider2 impressionTracker;
    public final Provider2 clickTracker;
    public final Provider2 clickReporter;
    public final Provider2 displayRouter;
    public final Provider2 displayFacade;
    public final Provider2 viewabilityRules;
    public final Provider2 viewabilityChecker;
    public final Provider2 visibilityHandler;
    public final Provider2 impressionReporter;
    public final Provider2 ratingMapper;
    public final Provider2 ratingSubmitter;
    public final Provider2 ratingCollectorLocal;
    public final Provider2 bannerSet;
    public final Provider2 bannerHandler;
    public final Provider2 bannerRenderer;
    public final Provider2 bannerRendererBinding;
    public final Provider2 interstitialHandler;
    public final Provider2 interstitialSet;
    public final Provider2 interstitialTracker;
    public final Provider2 interstitialRenderer;
    public final Provider2 videoLoader;
    public final Provider2 videoHandler;
    public final Provider2 videoSet;
    public final Provider2 videoRenderer;
    public final Provider2 nativeHandler;
    public final Provider2 nativeSet;
    public final Provider2 nativeRenderer;
    public final Provider2 nativeStore;
    public final Provider2 nativeConfig;
    public final Provider2 nativeMapper;
    public final Provider2 nativeTracker;
    public final Provider2 mediatorFacade;
    public final Provider2 mediatorLoader;
    public final Provider2 mediatorConfig;
    public final Provider2 mediatorHandler;
    public final Provider2 mediatorTracker;
    public final Provider2 mediatorSet;
    public final Provider2 ratingLocal2;
    public final Provider2 mediatorRenderer;
    public final Provider2 signalSet;
    public final Provider2 signalRenderer;
    public final Provider2 signalWorker;
    public final Provider2 signalHandler;
    public final Provider2 signalTracker;
    public final Provider2 signalTaskSet;
    public final Provider2 signalStore;
    public final Provider2 signalConfig;
    public final Provider2 adRendererSet;
    public final Provider2 adRenderer;
    public final Provider2 adLoader;
    public final Provider2 adSet;
    public final Provider2 adHandler;
    public final Provider2 bannerFacade;
    public final Provider2 interstitialFacade;
    public final Provider2 videoFacade;
    public final Provider2 nativeFacade;
    public final Provider2 videoFacadeLoader;
    public final Provider2 adPool;
    public final Provider2 adFacade;
    public final Provider2 adConfig;
    public final Provider2 adContext;
    public final Provider2 adTargets;
    public final Provider2 adPolicy;
    public final Provider2 adScheduler;
    public final Provider2 adSchedulerBinding;
    public final Provider2 requestDetails;
    public final Provider2 adCacheFacade;
    public final Provider2 adEventFacade;
    public final Provider2 adPresenter;
    public final Provider2 adRequestLoader;
    public final Provider2 listenerRegistry;
    public final Provider2 adControllerFacade;
    public final Provider2 rewardFacade;
    public final Provider2 rewardAdapter;
    public final Provider2 rewardController;
    public final Provider2 rewardProvider;
    public final Provider2 rewardRenderer;
    public final Provider2 rewardTracker;
    public final Provider2 rewardControllerBinding;
    public final Provider2 rewardSet;
    public final Provider2 rewardRendererSet;
    public final Provider2 consentProvider;
    public final Provider2 consentHandler;
    public final Provider2 consentFacade;
    public final Provider2 consentStore;
    public final Provider2 consentSet;
    public final Provider2 consentRenderer;
    public final Provider2 consentCoordinator;

    /**
     * Each assignment reads only fields assigned above it, so a statement can move only as far as
     * its inputs allow; for example fetchPolicy needs timeoutPolicy, which needs cookieSource,
     * auctionRunner and responseParser, which in turn need clockSource.
     */
    public AdComponent(
        AppComponent4 appComponent,
        ContextModule contextModule,
        RequestInfo requestInfo,
        ViewBinder viewBinder,
        AdModule adModule
    ) {
        this.appComponent = appComponent;
        this.contextModule = contextModule;
        // These four state objects are constructed here rather than received, so every AdComponent
        // instance gets its own set.
        sessionStore = new SessionStore();
        requestQueue = new RequestQueue();
        this.viewBinder = viewBinder;
        adRequestHolder = requestInfo;
        eventRegistry = new EventRegistry();
        keyedCache = new KeyedCache();
        // Used as a bare factory without the Providers.create wrapper that most bindings here
        // receive; the same holds for every field assigned straight from a constructor call.
        adConfigProvider = new AdSlotSupplier(requestInfo);
        bannerLoader = Providers.create(new BannerLoaderFactory(ContextModule.contextProvider(contextModule), adConfigProvider,
            AppComponent4.loaderConfigProvider(appComponent)));
        sessionHandler = Providers.create(new SessionHandlerFactory(sessionStore, bannerLoader));
        cookieSource = Providers.create(new CookieSourceFactory(AppComponent4.cookieStoreProvider(appComponent)));
        tokenSupplier = Providers.create(new TokenSupplierFactory(adConfigProvider));
        // clockSource feeds both auctionRunner and responseParser, which is why it has to be built
        // before either of them.
        clockSource = Providers.create(new ClockSourceFactory(AppComponent4.clockProvider(appComponent), tokenSupplier,
            ConstantDependencyFactory.create()));
        auctionRunner = Providers.create(new AuctionRunnerFactory(AppComponent4.appContextProvider(appComponent), clockSource));
        responseParser = Providers.create(new ResponseParserFactory(clockSource, cookieSource, StaticDependencyFactory.create()));
        // timeoutPolicy is reused by fetchPolicy, videoRenderer, rewardSet and consentCoordinator,
        // and buildRequest reads it directly.
        timeoutPolicy = Providers.create(new TimeoutPolicyFactory(cookieSource, auctionRunner, AppComponent4.executorProvider(appComponent),
            responseParser, AppComponent4.timeoutConfigProvider(appComponent)));
        fetchPolicy = Providers.create(new FetchPolicyFactory(timeoutPolicy, SharedDependencyFactory.create(), tokenSupplier));
        // The chain signalSource, signalSourceAdapter, signalProvider is left unwrapped;
        // signalSource is also given to bannerRouter, bannerRenderer and rewardAdapter.
        signalSource = new SignalSourceFactory(viewBinder);
        signalSourceAdapter = new SignalSourceAdapterFactory(signalSource);
        signalProvider = new SignalProviderFactory(requestQueue, signalSourceAdapter);
        // The two builder counts match the calls that follow: the first equals the number of add
        // calls and the second the number of addProvider calls, here two add (sessionHandler,
        // signalProvider) and three addProvider. Keep both counts in step when contributions
        // change.
        ProviderSetBuilder builder = ProviderHelper.builder(2, 3);
        builder.addProvider(ContextModule.signalListenersProvider(contextModule));
        builder.addProvider(ContextModule.extraSignalListenersProvider(contextModule));
        builder.add(sessionHandler);
        builder.addProvider(fetchPolicy);
        builder.add(signalProvider);
        // queryExecutor is the only consumer of this set, and it backs the session returned by
        // getSession and used by buildDisplayModel.
        signalListeners = builder.build();
        queryExecutor = Providers.create(new QueryExecutorFactory(signalListeners));
        // The same provider object goes to pageResolver, impressionReporter, the interstitial,
        // mediator, signal-task and banner facades, and adRequestLoader; buildDisplayModel reads
        // it as a RemoteAdCallbackHolder.
        emptyListProvider = Providers.create(CallbackHolderFactory.create());
        pageResolver = Providers.create(new PageResolverFactory(emptyListProvider, AppComponent4.executorProvider(appComponent)));
        staticConfig = new StaticConfigFactory(requestInfo);
        dynamicConfig = new DynamicConfigFactory(requestInfo);
        urlBuilder = Providers.create(new UrlBuilderFactory(AppComponent4.appContextProvider(appComponent)));
        defaultMapper = Providers.create(DefaultMapperFactory.create());
        ratingStore = Providers.create(new RatingStoreFactory(AppComponent4.appContextProvider(appComponent),
            AppComponent4.ratingConfigProvider(appComponent), urlBuilder, defaultMapper, SharedDependencyFactory.create(),
            AppComponent4.ratingOptionsProvider(appComponent), AppComponent4.schedulerProvider(appComponent)));
        ratingSet = Providers.create(new RatingSetFactory(AppComponent4.buildInfoProvider(appComponent),
            AppComponent4.settingsProvider(appComponent), adConfigProvider, dynamicConfig, ratingStore,
            ContextModule.slotInfoProvider(contextModule)));
        ratingCollector = new RatingCollectorFactory(viewBinder);
        // bannerRouter takes the widest set of inputs and is consumed by impressionTracker,
        // ratingCollectorLocal, videoSet, nativeRenderer, interstitialFacade and adPolicy;
        // createSignalBundle also reads it as an AdTimer.
        bannerRouter = Providers.create(new BannerRouterFactory(AppComponent4.appContextProvider(appComponent),
            SharedDependencyFactory.create(), AppComponent4.executorProvider(appComponent),
            AppComponent4.schedulerProvider(appComponent), staticConfig, adConfigProvider,
            ContextModule.routerConfigProvider(contextModule), ratingSet, ratingCollector, signalSource,
            AppComponent4.storageProvider(appComponent), ContextModule.routerOptionsProvider(contextModule),
            AppComponent4.networkProvider(appComponent), ContextModule.slotInfoProvider(contextModule),
            ContextModule.routerExtrasProvider(contextModule)));
        impressionTracker = new ImpressionTrackerFactory(bannerRouter, SharedDependencyFactory.create());
        clickTracker = Providers.create(new ClickTrackerFactory(adConfigProvider, AppComponent4.clickConfigProvider(appComponent)));
        clickReporter = new ClickReporterFactory(clickTracker, SharedDependencyFactory.create());
        // The builder variable is reassigned for each set; every set is built and stored in its
        // field before the next builder replaces the old one.
        builder = ProviderHelper.builder(4, 2);
        builder.add(ContextModule.displayListenerProvider(contextModule));
        builder.addProvider(ContextModule.displayListenersProvider(contextModule));
        builder.addProvider(ContextModule.extraDisplayListenersProvider(contextModule));
        builder.add(pageResolver);
        builder.add(impressionTracker);
        builder.add(clickReporter);
        displayRouter = builder.build();
        displayFacade = Providers.create(new DisplayFacadeFactory(displayRouter));
        // viewabilityRules and viewabilityChecker always travel together with
        // SharedDependencyFactory, into visibilityHandler, interstitialHandler, adLoader and
        // videoFacadeLoader.
        viewabilityRules = Providers.create(new ViewabilityRulesFactory(AppComponent4.appContextProvider(appComponent),
            AppComponent4.viewabilityConfigProvider(appComponent), AppComponent4.flagsProvider(appComponent), staticConfig,
            adConfigProvider, AppComponent4.buildInfoProvider(appComponent)));
        viewabilityChecker = Providers.create(new ViewabilityCheckerFactory(AppComponent4.appContextProvider(appComponent),
            AppComponent4.viewabilityConfigProvider(appComponent), staticConfig, adConfigProvider,
            AppComponent4.buildInfoProvider(appComponent), AppComponent4.experimentProvider(appComponent),
            ContextModule.viewabilityOptionsProvider(contextModule)));
        visibilityHandler = Providers.create(new VisibilityHandlerFactory(viewabilityRules, SharedDependencyFactory.create(), viewabilityChecker));
        impressionReporter = Providers.create(new ImpressionReporterFactory(emptyListProvider, AppComponent4.executorProvider(appComponent)));
        ratingMapper = Providers.create(new RatingMapperFactory(AppComponent4.ratingMapperConfigProvider(appComponent),
            ContextModule.hostProvider(contextModule)));
        ratingSubmitter = Providers.create(new RatingSubmitterFactory(ratingMapper, SharedDependencyFactory.create()));
        ratingCollectorLocal = new LocalRatingCollectorFactory(bannerRouter, SharedDependencyFactory.create());
        builder = ProviderHelper.builder(5, 3);
        builder.add(ContextModule.bannerListenerProvider(contextModule));
        builder.add(ContextModule.extraBannerListenerProvider(contextModule));
        builder.addProvider(ContextModule.bannerListenersProvider(contextModule));
        builder.addProvider(ContextModule.extraBannerListenersProvider(contextModule));
        builder.add(visibilityHandler);
        builder.add(impressionReporter);
        builder.addProvider(ratingSubmitter);
        builder.add(ratingCollectorLocal);
        // bannerSet reaches callers only through bannerHandler, which buildRequest and both state
        // builders read as an AdSignalsHolder and which consentCoordinator also receives.
        bannerSet = builder.build();
        bannerHandler = Providers.create(new BannerHandlerFactory(bannerSet));
        bannerRenderer = Providers.create(new BannerRendererFactory(AppComponent4.appContextProvider(appComponent), signalSource,
            adConfigProvider, AppComponent4.clockProvider(appComponent)));
        bannerRendererBinding = new BannerRendererBindingFactory(viewBinder, bannerRenderer);
        interstitialHandler = Providers.create(new InterstitialHandlerFactory(viewabilityRules, SharedDependencyFactory.create(), viewabilityChecker));
        interstitialSet = Providers.create(new InterstitialSetFactory(emptyListProvider, AppComponent4.executorProvider(appComponent)));
        interstitialTracker = Providers.create(new InterstitialTrackerFactory(emptyListProvider, AppComponent4.executorProvider(appComponent)));
        builder = ProviderHelper.builder(1, 1);
        builder.addProvider(ContextModule.interstitialListenersProvider(contextModule));
        builder.add(interstitialTracker);
        interstitialRenderer = builder.build();
        // videoLoader takes the interstitialRenderer set and is then consumed by videoHandler and
        // ratingLocal2.
        videoLoader = Providers.create(new VideoLoaderFactory(interstitialRenderer, adConfigProvider));
        videoHandler = new VideoHandlerFactory(videoLoader, SharedDependencyFactory.create());
        videoSet = new VideoSetFactory(bannerRouter, SharedDependencyFactory.create());
        videoRenderer = Providers.create(new VideoRendererFactory(timeoutPolicy, SharedDependencyFactory.create(), tokenSupplier));
        builder = ProviderHelper.builder(7, 3);
        builder.add(ContextModule.nativeListenerProvider(contextModule));
        builder.add(ContextModule.extraNativeListenerProvider(contextModule));
        builder.addProvider(ContextModule.nativeListenersProvider(contextModule));
        builder.addProvider(ContextModule.extraNativeListenersProvider(contextModule));
        builder.add(bannerRendererBinding);
        builder.add(interstitialHandler);
        builder.add(interstitialSet);
        builder.add(videoHandler);
        builder.add(videoSet);
        builder.addProvider(videoRenderer);
        // This seven-plus-three set becomes nativeSet, the AdSignalsSource returned by getService
        // and read by buildRequest, signalRenderer and both state builders.
        nativeHandler = builder.build();
        nativeSet = Providers.create(new NativeSetFactory(nativeHandler));
        nativeRenderer = new NativeRendererFactory(bannerRouter, SharedDependencyFactory.create());
        builder = ProviderHelper.builder(1, 1);
        builder.addProvider(ContextModule.nativeStoreListenersProvider(contextModule));
        builder.add(nativeRenderer);
        nativeStore = builder.build();
        nativeConfig = Providers.create(new NativeConfigFactory(nativeStore));
        nativeMapper = Providers.create(new NativeMapperFactory(adConfigProvider, AppComponent4.settingsProvider(appComponent)));
        nativeTracker = new NativeTrackerFactory(nativeMapper, SharedDependencyFactory.create());
        builder = ProviderHelper.builder(1, 1);
        builder.addProvider(ContextModule.mediatorListenersProvider(contextModule));
        builder.add(nativeTracker);
        // mediatorFacade feeds mediatorLoader, which rewardAdapter receives and which buildRequest
        // and buildDisplayModel read as a MediatorLoader.
        mediatorFacade = builder.build();
        mediatorLoader = Providers.create(new MediatorLoaderFactory(mediatorFacade));
        mediatorConfig = Providers.create(new MediatorConfigFactory(emptyListProvider, AppComponent4.executorProvider(appComponent)));
        builder = ProviderHelper.builder(1, 1);
        builder.addProvider(ContextModule.mediatorHandlerListenersProvider(contextModule));
        builder.add(mediatorConfig);
        mediatorHandler = builder.build();
        mediatorTracker = Providers.create(new MediatorTrackerFactory(mediatorHandler));
        mediatorSet = Providers.create(new MediatorSetFactory(emptyListProvider, AppComponent4.executorProvider(appComponent)));
        ratingLocal2 = new SecondaryRatingFactory(videoLoader, SharedDependencyFactory.create());
        builder = ProviderHelper.builder(2, 1);
        builder.addProvider(ContextModule.mediatorRendererListenersProvider(contextModule));
        builder.add(mediatorSet);
        builder.add(ratingLocal2);
        mediatorRenderer = builder.build();
        signalSet = Providers.create(new SignalSetFactory(mediatorRenderer));
        // signalRenderer joins adConfigProvider, nativeSet and signalSet; adConfig, rewardProvider
        // and createSignalBundle all read it.
        signalRenderer = Providers.create(new SignalRendererFactory(adConfigProvider, nativeSet, signalSet));
        signalWorker = Providers.create(new SignalWorkerFactory(sessionStore, bannerLoader));
        signalHandler = Providers.create(new SignalHandlerFactory(displayFacade));
        signalTracker = new SignalTrackerFactory(sessionStore, signalHandler);
        signalTaskSet = Providers.create(new SignalTaskSetFactory(emptyListProvider, AppComponent4.executorProvider(appComponent)));
        builder = ProviderHelper.builder(2, 1);
        builder.addProvider(ContextModule.signalStoreListenersProvider(contextModule));
        builder.add(signalTracker);
        builder.add(signalTaskSet);
        signalStore = builder.build();
        signalConfig = Providers.create(new SignalConfigFactory(signalStore));
        // With counts (0, 1) this set consists only of the context module's collection, with no
        // local single contributions.
        builder = ProviderHelper.builder(0, 1);
        builder.addProvider(ContextModule.adRendererListenersProvider(contextModule));
        adRendererSet = builder.build();
        adRenderer = Providers.create(new AdRendererFactory(adRendererSet));
        adLoader = Providers.create(new AdLoaderFactory(viewabilityRules, SharedDependencyFactory.create(), viewabilityChecker));
        // With counts (1, 0) this set holds only adLoader.
        builder = ProviderHelper.builder(1, 0);
        builder.add(adLoader);
        adSet = builder.build();
        adHandler = Providers.create(new AdHandlerFactory(adSet));
        bannerFacade = Providers.create(new BannerFacadeFactory(emptyListProvider, AppComponent4.executorProvider(appComponent)));
        interstitialFacade = new InterstitialFacadeFactory(bannerRouter, SharedDependencyFactory.create());
        builder = ProviderHelper.builder(2, 1);
        builder.addProvider(ContextModule.videoFacadeListenersProvider(contextModule));
        builder.add(bannerFacade);
        builder.add(interstitialFacade);
        videoFacade = builder.build();
        // nativeFacade wraps the videoFacade set and is consumed only by adFacade.
        nativeFacade = new NativeFacadeFactory(videoFacade);
        videoFacadeLoader = Providers.create(new VideoFacadeLoaderFactory(viewabilityRules, SharedDependencyFactory.create(), viewabilityChecker));
        builder = ProviderHelper.builder(1, 0);
        builder.add(videoFacadeLoader);
        adPool = builder.build();
        adFacade = Providers.create(new AdFacadeFactory(nativeFacade, adPool, SharedDependencyFactory.create(),
            AppComponent4.schedulerProvider(appComponent)));
        adConfig = new AdConfigFactory(viewBinder, signalRenderer);
        adContext = new AdContextFactory(viewBinder, bannerRenderer);
        adTargets = new AdTargetsFactory(viewBinder, ContextModule.contextProvider(contextModule), AppComponent4.clockProvider(appComponent),
            adConfigProvider, ContextModule.hostProvider(contextModule));
        adPolicy = new AdPolicyFactory(bannerRouter, SharedDependencyFactory.create());
        // Thirteen contributions in all (eight add, five addProvider), the same count that
        // createSignalBundle reserves with ListBuilder.of(13).
        builder = ProviderHelper.builder(8, 5);
        builder.add(ContextModule.requestItemProvider(contextModule));
        builder.addProvider(ContextModule.requestItemsProvider(contextModule));
        builder.add(ContextModule.extraRequestItemProvider(contextModule));
        builder.add(ContextModule.deviceRequestItemProvider(contextModule));
        builder.addProvider(ContextModule.schedulerItemsProvider(contextModule));
        builder.addProvider(ContextModule.extraSchedulerItemsProvider(contextModule));
        builder.addProvider(ContextModule.lateSchedulerItemsProvider(contextModule));
        builder.add(ContextModule.trailingRequestItemProvider(contextModule));
        builder.addProvider(adConfig);
        builder.add(adContext);
        builder.add(adTargets);
        builder.add(signalWorker);
        builder.add(adPolicy);
        adScheduler = builder.build();
        // The scheduler set reaches the request path through this binding, which adRequestLoader
        // takes.
        adSchedulerBinding = new AdSchedulerBindingFactory(viewBinder, adScheduler);
        requestDetails = new RequestDetailsFactory(requestInfo);
        adCacheFacade = new AdCacheFacadeFactory(adConfigProvider, requestDetails, ContextModule.requestConfigProvider(contextModule),
            dynamicConfig, ContextModule.requestLabelProvider(contextModule));
        builder = ProviderHelper.builder(1, 1);
        builder.addProvider(ContextModule.presenterItemsProvider(contextModule));
        builder.add(ContextModule.presenterItemProvider(contextModule));
        adEventFacade = builder.build();
        adPresenter = new AdPresenterFactory(adEventFacade);
        // adRequestLoader is in turn consumed only by rewardAdapter.
        adRequestLoader = new AdRequestLoaderFactory(staticConfig, adConfigProvider, queryExecutor, adSchedulerBinding,
            ContextModule.loaderOptionsProvider(contextModule), adCacheFacade, emptyListProvider, adPresenter, nativeConfig);
        listenerRegistry = new ListenerRegistryFactory(viewBinder);
        adControllerFacade = new AdControllerFacadeFactory(viewBinder);
        // Starts as a DelegateProvider with no delegate: rewardAdapter needs rewardFacade, and the
        // delegate installed below needs rewardController, which is built from rewardAdapter.
        // Creating the placeholder first is what lets this cycle be constructed.
        rewardFacade = new DelegateProvider();
        rewardAdapter = new RewardAdapterFactory(adRequestLoader, ContextModule.contextProvider(contextModule), listenerRegistry,
            ratingCollector, signalSource, adControllerFacade, ContextModule.rewardOptionsProvider(contextModule),
            mediatorLoader, rewardFacade, AppComponent4.executorProvider(appComponent));
        rewardController = new RewardControllerFactory(viewBinder, rewardAdapter);
        // The delegate is set after rewardAdapter exists because rewardAdapter depends on rewardFacade.
        DelegateProvider.setDelegate(rewardFacade, new RewardDelegateFactory(ContextModule.contextProvider(contextModule),
            ContextModule.delegateOptionsProvider(contextModule), ContextModule.hostProvider(contextModule),
            rewardController, AppComponent4.flagsProvider(appComponent)));
        rewardProvider = new RewardProviderFactory(viewBinder, signalRenderer);
        rewardRenderer = new RewardRendererFactory(viewBinder, AppComponent4.appContextProvider(appComponent), ContextModule.hostProvider(contextModule));
        rewardTracker = Providers.create(new RewardTrackerFactory(rewardRenderer));
        rewardControllerBinding = new RewardControllerBindingFactory(viewBinder, rewardTracker, SharedDependencyFactory.create());
        rewardSet = Providers.create(new RewardSetFactory(timeoutPolicy, SharedDependencyFactory.create(), tokenSupplier));
        // rewardRendererSet is consumed only by consentProvider.
        builder = ProviderHelper.builder(1, 3);
        builder.addProvider(ContextModule.rewardItemsProvider(contextModule));
        builder.addProvider(rewardProvider);
        builder.add(rewardControllerBinding);
        builder.addProvider(rewardSet);
        rewardRendererSet = builder.build();
        consentProvider = Providers.create(new ConsentProviderFactory(ContextModule.contextProvider(contextModule), rewardRendererSet, adConfigProvider));
        consentHandler = Providers.create(new ConsentHandlerFactory(keyedCache, ContextModule.contextProvider(contextModule),
            AppComponent4.clockProvider(appComponent), adConfigProvider, AppComponent4.consentConfigProvider(appComponent)));
        consentFacade = Providers.create(new ConsentFacadeFactory(eventRegistry, ContextModule.contextProvider(contextModule), consentHandler));
        consentStore = new ConsentStoreFactory(viewBinder, ContextModule.consentOptionsProvider(contextModule));
        builder = ProviderHelper.builder(1, 1);
        builder.addProvider(ContextModule.consentItemsProvider(contextModule));
        builder.add(consentStore);
        consentSet = builder.build();
        consentRenderer = Providers.create(new ConsentRendererFactory(consentSet));
        // Built last because it takes providers from nearly every earlier group (banner, display,
        // signal, consent, mediator, rating and timeout).
        consentCoordinator = Providers.create(new ConsentCoordinatorFactory(bannerHandler, displayFacade,
            ContextModule.coordinatorConfigProvider(contextModule), signalConfig, ContextModule.bannerSourceProvider(contextModule),
            AppComponent4.executorProvider(appComponent), consentProvider, timeoutPolicy, consentFacade, consentHandler,
            AppComponent4.storageProvider(appComponent), consentRenderer, AppComponent4.buildInfoProvider(appComponent),
            AppComponent4.settingsProvider(appComponent), AppComponent4.flagsProvider(appComponent),
            AppComponent4.experimentProvider(appComponent), mediatorTracker, ratingStore, defaultMapper));
    }

    /**
     * Reads the same queryExecutor provider that buildDisplayModel uses for its session.
     */
    @Override
    public final QuerySession getSession() {
        return (QuerySession) queryExecutor.get();
    }

    /**
     * The RewardFlow passed here comes from consentProvider, the same provider returned by
     * getRewardRenderer.
     */
    @Override
    public final BuildResult buildRequest() {
        return BuildHelper.newInstance((AdSignalsHolder) bannerHandler.get(), (AdSignalsSource) nativeSet.get(),
            (MediatorLoader) mediatorLoader.get(), (RewardFlow) consentProvider.get(),
            (TimeoutPolicy) timeoutPolicy.get());
    }

    @Override
    public final RewardFlow getRewardRenderer() {
        return (RewardFlow) consentProvider.get();
    }

    /**
     * The only public access point to consentCoordinator.
     */
    @Override
    public final ConsentFlow getConsentRenderer() {
        return (ConsentFlow) consentCoordinator.get();
    }

    /**
     * Builds a new item list from the current provider values on every call; buildDisplayModel,
     * createBannerState and createInterstitialState each call it, so each result gets its own
     * bundle.
     */
    public final SignalBundle createSignalBundle() {
        // The capacity 13 equals the eight single add calls plus the five addAll calls below.
        ItemListBuilder items = ListBuilder.of(13);
        items.add((AdRequestItem) ContextModule.requestItemProvider(contextModule).get());
        items.addAll((Iterable) ContextModule.requestItemsProvider(contextModule).get());
        items.add((AdRequestItem) ContextModule.extraRequestItemProvider(contextModule).get());
        items.add((AdRequestItem) ContextModule.deviceRequestItemProvider(contextModule).get());
        items.addAll(ContextModule.signalItems(contextModule));
        items.addAll(ContextModule.requestConfiguration(contextModule).items());
        // Collections.emptySet contributes zero items, so this step leaves the list unchanged.
        Set emptySet = Collections.emptySet();
        NullChecks.check(emptySet);
        items.addAll(emptySet);
        items.add((AdRequestItem) ContextModule.trailingRequestItemProvider(contextModule).get());
        // The listener set derived from signalRenderer's value is null-checked and then merged in
        // as a group.
        Set listeners = ViewBinder.listenersFor((ListenerItem) signalRenderer.get());
        NullChecks.check(listeners);
        items.addAll(listeners);
        items.add(ViewBinder.itemFor((SignalItem) bannerRenderer.get()));
        // Context, version info, ad slot and the optional slot wrapped by AdSlotNullable are
        // combined into one request item; each required value passes through NullChecks.check
        // first.
        Context context = (Context) ContextModule.contextProvider(contextModule).get();
        zzcbt versionInfo = AppComponent4.versionInfoHolder(appComponent).versionInfo();
        NullChecks.check(versionInfo);
        AdSlot adSlot = adRequestHolder.adSlot();
        NullChecks.check(adSlot);
        items.add(ViewBinder.createRequestItem(context, versionInfo, adSlot,
            AdSlotNullable.wrap(ContextModule.optionalSlot(contextModule))));
        items.add((AdRequestItem) signalWorker.get());
        // A new AdRequestItem is built on each call, pairing bannerRouter's AdTimer with the
        // static UiThreadExecutor.executor.
        AdTimer timer = (AdTimer) bannerRouter.get();
        ExecutorHandle executor = UiThreadExecutor.executor;
        NullChecks.check(executor);
        items.add(new AdRequestItem(timer, executor));
        // The finished list is handed to viewBinder.bundle, which produces the returned
        // SignalBundle.
        ListBuilder builtItems = items.build();
        return viewBinder.bundle(builtItems);
    }

    @Override
    public final AdSignalsSource getService() {
        return (AdSignalsSource) nativeSet.get();
    }

    /**
     * Gathers request parameters, the slot, a session, a fresh signal bundle, options and metadata
     * into an AdPayload, then passes the payload together with view-side objects to
     * RewardAdapterFactory.newInstance.
     */
    @Override
    public final AdRequestPayload buildDisplayModel() {
        RequestParameters parameters = adRequestHolder.requestParameters();
        NullChecks.check(parameters);
        AdSlot adSlot = adRequestHolder.adSlot();
        NullChecks.check(adSlot);
        QuerySession session = (QuerySession) queryExecutor.get();
        SignalBundle signalBundle = createSignalBundle();
        RequestOptions options = ContextModule.requestConfiguration(contextModule).options();
        // The slot is read a second time for the metadata and null-checked again, independently of
        // the copy that goes into the payload.
        AdSlot metaSlot = adRequestHolder.adSlot();
        NullChecks.check(metaSlot);
        String slotName = adRequestHolder.slotName();
        // Config and label come from the same ContextModule providers that adCacheFacade receives
        // in the constructor.
        AdConfig2 config = (AdConfig2) ContextModule.requestConfigProvider(contextModule).get();
        SlotFormat format = adRequestHolder.slotFormat();
        String label = (String) ContextModule.requestLabelProvider(contextModule).get();
        AdRequestMeta meta = new AdRequestMeta(metaSlot, slotName, config, format, label);
        RemoteAdCallbackHolder callbackHolder = (RemoteAdCallbackHolder) emptyListProvider.get();
        // Capacity 2 matches the one addAll and one add that follow.
        ItemListBuilder items = ListBuilder.of(2);
        items.addAll(SetHelper.collect(ContextModule.requestConfiguration(contextModule)));
        items.add(ContextModule.signalItem(contextModule));
        SignalData signalData = AdPresenterFactory.newInstance(items.build());
        AdRequestSource requestSource = (AdRequestSource) nativeConfig.get();
        // The nine payload parts are passed in a fixed positional order; keep that order in sync
        // with the AdPayload constructor.
        AdPayload payload = new AdPayload(parameters, adSlot, session, signalBundle, options, meta, callbackHolder,
            signalData, requestSource);
        Context context = (Context) ContextModule.contextProvider(contextModule).get();
        AdSizeSpec sizeSpec = viewBinder.sizeSpec();
        NullChecks.check(sizeSpec);
        View view = viewBinder.view();
        NullChecks.check(view);
        ViewHost viewHost = viewBinder.viewHost();
        ViewEventSource eventSource = viewBinder.eventSource();
        AdListenerBridge bridge = ContextModule.listenerBridgeHolder(contextModule).bridge();
        NullChecks.check(bridge);
        MediatorLoader loader = (MediatorLoader) mediatorLoader.get();
        // rewardFacade is passed through Providers.of; it is the same DelegateProvider that
        // rewardAdapter received, whose delegate the constructor has already set.
        return RewardAdapterFactory.newInstance(payload, context, sizeSpec, view, viewHost, eventSource, bridge, loader,
            Providers.of(rewardFacade), (Executor) AppComponent4.executorProvider(appComponent).get());
    }

    /**
     * Returns an InterstitialLoader; it passes the same ten arguments in the same order as
     * createInterstitialState, and only the constructed type differs.
     */
    @Override
    public final InterstitialLoader createBannerState() {
        return new InterstitialLoader(
            (AdSignalsHolder) bannerHandler.get(),
            (BannerHolder) mediatorTracker.get(),
            (AdSignalsSource) nativeSet.get(),
            (AdInterstitialSource) displayFacade.get(),
            createSignalBundle(),
            (AdBannerSource) ContextModule.bannerSourceProvider(contextModule).get(),
            (AdVideoSource) signalConfig.get(),
            (AdNativeSource) adRenderer.get(),
            (AdMediatorSource) adHandler.get(),
            (AdSetSource) adFacade.get());
    }

    /**
     * Returns a BannerLoader; like createBannerState it calls createSignalBundle, so each state
     * gets its own bundle.
     */
    @Override
    public final BannerLoader createInterstitialState() {
        return new BannerLoader(
            (AdSignalsHolder) bannerHandler.get(),
            (BannerHolder) mediatorTracker.get(),
            (AdSignalsSource) nativeSet.get(),
            (AdInterstitialSource) displayFacade.get(),
            createSignalBundle(),
            (AdBannerSource) ContextModule.bannerSourceProvider(contextModule).get(),
            (AdVideoSource) signalConfig.get(),
            (AdNativeSource) adRenderer.get(),
            (AdMediatorSource) adHandler.get(),
            (AdSetSource) adFacade.get());
    }
}
