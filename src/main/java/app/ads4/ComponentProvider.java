/*
 * Assembles a new AdLoaderPipeline on each get from fourteen dependency slots. Nine providers are
 * cast to concrete factory classes and read through their typed getters. Four more are read
 * through plain get and cast to the needed type. The executor slot is filled from the shared
 * AppConfig.LISTENING_EXECUTOR instead of a provider. Nothing is cached between calls, so every
 * get resolves each provider again and returns a fresh pipeline.
 */
package app.ads4;

public final class ComponentProvider implements Factory {
    /**
     * The constructor only stores references, so a provider that is not of the factory class that
     * get casts it to fails with a ClassCastException when get runs, not when this object is
     * built. The delegate, targeting, signals, mediation, cache, state listener, preload, consent
     * checker and consent store providers are all cast this way.
     */
    public final DependencyProvider delegateSupplier;
    public final DependencyProvider targetingSupplier;
    public final DependencyProvider trackerSupplier;
    public final DependencyProvider signalsSupplier;
    public final DependencyProvider mediationSupplier;
    public final DependencyProvider listenerRegistrySupplier;
    public final DependencyProvider requestSupplier;
    public final DependencyProvider cacheSupplier;
    public final DependencyProvider stateListenerSupplier;
    public final DependencyProvider executorSupplier;
    public final DependencyProvider preloadSupplier;
    public final DependencyProvider adapterRegistrySupplier;
    public final DependencyProvider consentCheckerSupplier;
    public final DependencyProvider consentStoreSupplier;

    public ComponentProvider(DependencyProvider delegateSupplier, DependencyProvider targetingSupplier, DependencyProvider trackerSupplier, DependencyProvider signalsSupplier, DependencyProvider mediationSupplier, DependencyProvider listenerRegistrySupplier, DependencyProvider requestSupplier, DependencyProvider cacheSupplier, DependencyProvider stateListenerSupplier, DependencyProvider executorSupplier, DependencyProvider preloadSupplier, DependencyProvider adapterRegistrySupplier, DependencyProvider consentCheckerSupplier, DependencyProvider consentStoreSupplier) {
        this.delegateSupplier = delegateSupplier;
        this.targetingSupplier = targetingSupplier;
        this.trackerSupplier = trackerSupplier;
        this.signalsSupplier = signalsSupplier;
        this.mediationSupplier = mediationSupplier;
        this.listenerRegistrySupplier = listenerRegistrySupplier;
        this.requestSupplier = requestSupplier;
        this.cacheSupplier = cacheSupplier;
        this.stateListenerSupplier = stateListenerSupplier;
        this.executorSupplier = executorSupplier;
        this.preloadSupplier = preloadSupplier;
        this.adapterRegistrySupplier = adapterRegistrySupplier;
        this.consentCheckerSupplier = consentCheckerSupplier;
        this.consentStoreSupplier = consentStoreSupplier;
    }

    @Override
    public final Object get() {
        // Providers are resolved one at a time in the same order as the pipeline constructor's
        // arguments, each exactly once per get, so any work a provider's getter does is repeated
        // on every call.
        AdLoaderDelegate delegate = ((AdLoaderDelegateFactory) this.delegateSupplier).get();
        AdTargeting targeting = ((AdTargetingFactory) this.targetingSupplier).getTargeting();
        RequestTracker tracker = (RequestTracker) this.trackerSupplier.get();
        ClientSignals signals = ((ClientSignalsFactory) this.signalsSupplier).get();
        MediationRegistry mediation = ((MediationRegistryFactory) this.mediationSupplier).get();
        AdListenerRegistry listenerRegistry = (AdListenerRegistry) this.listenerRegistrySupplier.get();
        AdRequest2 request = (AdRequest2) this.requestSupplier.get();
        CacheManager cache = ((CacheManagerFactory) this.cacheSupplier).get();
        AdStateListener stateListener = ((AdStateListenerFactory) this.stateListenerSupplier).get();
        // the shared executor is used here; executorSupplier is not consulted
        ListeningExecutor executor = AppConfig.LISTENING_EXECUTOR;
        // The check runs before the preload, adapter registry and consent providers are resolved.
        // If Checks.checkNotNull rejects the executor, those later providers are never called.
        Checks.checkNotNull(executor);
        PreloadManager preload = ((PreloadManagerFactory) this.preloadSupplier).get();
        AdapterRegistry adapterRegistry = (AdapterRegistry) this.adapterRegistrySupplier.get();
        ConsentChecker consentChecker = ((ConsentCheckerFactory) this.consentCheckerSupplier).get();
        ConsentStore consentStore = ((ConsentStoreFactory) this.consentStoreSupplier).get();
        // The shared executor occupies the tenth argument position, matching executorSupplier's
        // place among the fields.
        return new AdLoaderPipeline(delegate, targeting, tracker, signals, mediation, listenerRegistry, request, cache, stateListener, executor, preload, adapterRegistry, consentChecker, consentStore);
    }
}
