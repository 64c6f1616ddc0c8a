/*
 * Dependency graph for the ad cache. The constructor wires providers from the load parameters, the
 * ads module and the network module, and getAdCache reads the final cached result. Listener
 * providers from the ads module are gathered into four set providers, and each set is wrapped by
 * an emitter factory. Those emitters feed a base factory together with the request, session,
 * composite and optional providers. The cache factory then combines that base with request task
 * and runnable factories and the app module's executor. Each provider must be built before any
 * later provider that takes it as input.
 */
package app.ads4;

public final class AppComponent3 implements AdCacheComponent {
  public final AppComponent3 self = this;
  public final AppComponent4 appModule;
  public final AdsModule adsModule;
  public final RequestTaskHolder networkModule;
  public final Provider2 adRequestSupplier;
  public final Provider2 sessionProvider;
  public final Provider2 firstGroup;
  public final Provider2 firstGroupProvider;
  public final Provider2 secondGroup;
  public final Provider2 secondGroupProvider;
  public final Provider2 adParamsProvider;
  public final Provider2 adParamsExtrasProvider;
  public final Provider2 compositeProvider;
  public final Provider2 optionalProvider;
  public final Provider2 thirdGroup;
  public final Provider2 thirdGroupProvider;
  public final Provider2 fourthGroup;
  public final Provider2 fourthGroupProvider;
  public final Provider2 baseProvider;
  public final Provider2 taskProvider;
  public final Provider2 runnableProvider;
  public final Provider2 resultProvider;

  public AppComponent3(final AppComponent4 appModule,
      final AdsModule adsModule,
      final AdLoadParams adLoadParams,
      final RequestTaskHolder networkModule,
      ComponentToken adsModule2) {
    this.appModule = appModule;
    this.adsModule = adsModule;
    this.networkModule = networkModule;
    adRequestSupplier = new AdRequestSupplier(adLoadParams);
    sessionProvider = new SessionProvider(adLoadParams);
    // Set builders take the counts of single and collection providers.
    SetProviderBuilder firstBuilder = SetProviders.newBuilder(0, 2);
    firstBuilder.addCollectionProvider(AdsModule.clickListenerSet(adsModule));
    firstBuilder.addCollectionProvider(AdsModule.adClickListenerSet(adsModule));
    firstGroup = firstBuilder.build();
    // Wrapped by CachedProviders.cached, unlike thirdGroupProvider, which goes to the base factory
    // unwrapped.
    firstGroupProvider = CachedProviders.cached(new ClickEmitterFactory(firstGroup));
    // Four single and four collection providers: the single listener and the listener set for each
    // of the event, load, open and close kinds.
    SetProviderBuilder secondBuilder = SetProviders.newBuilder(4, 4);
    secondBuilder.addProvider(AdsModule.adEventListener(adsModule));
    secondBuilder.addCollectionProvider(AdsModule.adEventListenerSet(adsModule));
    secondBuilder.addProvider(AdsModule.adLoadEventListener(adsModule));
    secondBuilder.addProvider(AdsModule.adOpenEventListener(adsModule));
    secondBuilder.addCollectionProvider(AdsModule.adLoadEventListenerSet(adsModule));
    secondBuilder.addCollectionProvider(AdsModule.adOpenEventListenerSet(adsModule));
    secondBuilder.addCollectionProvider(AdsModule.adCloseEventListenerSet(adsModule));
    secondBuilder.addProvider(AdsModule.adCloseEventListener(adsModule));
    secondGroup = secondBuilder.build();
    secondGroupProvider = CachedProviders.cached(new EventEmitterFactory(secondGroup));
    adParamsProvider = new AdParamsProvider(adLoadParams);
    adParamsExtrasProvider = new AdParamsExtrasProvider(adLoadParams);
    // Combines the session and parameter providers with the context and request id providers taken
    // straight from the ads module.
    compositeProvider = new AdCompositeFactory(sessionProvider, adParamsProvider, AdsModule.contextProvider(adsModule), adParamsExtrasProvider,
        AdsModule.requestIdProvider(adsModule));
    optionalProvider = CachedProviders.cached(OptionalProviderFactory.create());
    // One impression listener set and one single impression listener, hence (1, 1).
    SetProviderBuilder thirdBuilder = SetProviders.newBuilder(1, 1);
    thirdBuilder.addCollectionProvider(AdsModule.impressionListenerSet(adsModule));
    thirdBuilder.addProvider(AdsModule.impressionListener(adsModule));
    thirdGroup = thirdBuilder.build();
    thirdGroupProvider = new ImpressionEmitterFactory(thirdGroup);
    // Only the metadata listener set contributes here; no single listener is added.
    SetProviderBuilder fourthBuilder = SetProviders.newBuilder(0, 1);
    fourthBuilder.addCollectionProvider(AdsModule.metadataListenerSet(adsModule));
    fourthGroup = fourthBuilder.build();
    fourthGroupProvider = CachedProviders.cached(new MetadataEmitterFactory(fourthGroup));
    // Takes nearly every provider built above, so this line must stay after them. The ads module's
    // config provider is the only argument pulled straight from the module.
    baseProvider = new AdBaseFactory(adRequestSupplier, sessionProvider, firstGroupProvider,
        secondGroupProvider, AdsModule.adConfigProvider(adsModule), compositeProvider, optionalProvider,
        thirdGroupProvider, fourthGroupProvider);
    taskProvider = new RequestTaskFactory(networkModule);
    runnableProvider = new RequestRunnableFactory(networkModule);
    // Top of the graph; getAdCache reads its result.
    resultProvider = CachedProviders.cached(new AdCacheFactory(baseProvider, taskProvider, runnableProvider,
        AppComponent4.getExecutorProvider(appModule)));
  }

  @Override
  public AdCache getAdCache() {
    // The cast expects the cache factory to produce an AdCacheImpl, and any other type throws
    // ClassCastException. The null check then runs before the cache is returned.
    AdCacheImpl cache = (AdCacheImpl) resultProvider.get();
    Checks.checkNotNull(cache);
    return cache;
  }
}
