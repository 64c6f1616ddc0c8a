/*
 * Assembles, in its constructor, a graph of a94 providers from the qo0 and wo0 modules, the wy0
 * holder, the ec1 object and three objects it creates itself (v01, t01, v21), then exposes parts
 * of that graph through overridden accessors. Each provider is built only from arguments, module
 * getters or providers created above it, so the constructor statements must stay in dependency
 * order. Some providers are wrapped via l84.OO, some are constructed bare, and groups of them are
 * merged into one a94 through w84 builders obtained from y84.o. The plain accessors return O() of
 * one provider cast to a type, while o0, oO and oo gather many such values into larger objects.
 */
package q2;

import android.content.Context;

import java.util.Set;

public final class so0 extends mv0 {
    public final so0 self;
    /**
     * The qo0 argument; besides feeding getters in the constructor, it is read again in o0 for
     * qo0.O0O0, qo0.e and qo0.OOoo.
     */
    public final qo0 coreModule;
    /**
     * Created by the constructor rather than passed in, so each so0 holds its own v01; the same
     * instance goes to k11, l11 and d11, which therefore share it.
     */
    public final v01 stateHolder;
    /**
     * The wo0 argument; o0, oO and oo call its static getters again on each call, e.g. wo0.OO0O in
     * oO and oo and wo0.OO0 in o0.
     */
    public final wo0 contextModule;
    /**
     * The wy0 argument; the constructor turns it into xy0, az0, zy0 and yy0 providers, and o0
     * reads OO(), O(), Oo() and o() from it directly.
     */
    public final wy0 adContextHolder;
    /**
     * The ec1 argument; sixteen providers, from vc1 to hc1, take it as their first argument, and
     * o0 also calls its OO(), O0() and oo(...) methods.
     */
    public final ec1 networkModule;
    /**
     * Read only in o0, where its O() result becomes the int passed to xv0.o.
     */
    public final nv0 platformConfig;
    /**
     * Own t01 instance, given only to u01.
     */
    public final t01 sdkCache;
    /**
     * Own v21 instance, given only to w21.
     */
    public final v21 eventBus;
    public final a94 appContextProvider;
    public final a94 sessionManagerProvider;
    public final a94 eventDispatcherProvider;
    public final a94 clockProvider;
    public final a94 handlerProvider;
    public final a94 schedulerProvider;
    public final a94 idleExecutorProvider;
    public final a94 taskRunnerProvider;
    public final a94 backgroundExecutorProvider;
    public final a94 requestPoolProvider;
    public final a94 adLoaderProvider;
    public final a94 queryBuilderProvider;
    public final a94 adRequestPoolProvider;
    public final a94 adRequestParamsProvider;
    public final a94 adSdkHandlerProvider;
    public final a94 consentManagerProvider;
    public final a94 contactManagerProvider;
    public final a94 appListProvider;
    public final a94 xmlParserProvider;
    public final a94 registryProvider;
    public final a94 audioManagerProvider;
    public final a94 storiesManagerProvider;
    public final a94 contactSourceProvider;
    public final a94 adSourceProvider;
    public final a94 healthMonitorProvider;
    public final a94 reportingServiceProvider;
    public final a94 regionProvider;
    public final a94 calendarProvider;
    public final a94 appSetIdProvider;
    public final a94 adContextHelperProvider;
    public final a94 sdkTaskRunnerProvider;
    public final a94 adSdkPingProvider;
    public final a94 eventQueueProvider;
    public final a94 tagProviderProvider;
    public final a94 sdkTaskFactoryProvider;
    public final a94 adContextFactoryProvider;
    public final a94 adSdkOdtProvider;
    public final a94 callbackProvider;
    public final a94 localeProvider;
    public final a94 appGraphProvider;
    public final a94 sdkTestProvider;
    public final a94 sdkOdtProvider;
    public final a94 eventRouterProvider;
    public final a94 sdkVersionProvider;
    public final a94 adSdkHelperProvider;
    public final a94 placementProvider;
    public final a94 orientationProvider;
    public final a94 localeParamsProvider;
    public final a94 providerProvider;
    public final a94 signalProvider;
    public final a94 eventLogProvider;
    public final a94 databaseProvider;
    public final a94 adSdkSignalProvider;
    public final a94 adSdkParamsProvider;
    public final a94 adSdkLogProvider;
    public final a94 adSdkTaskProvider;
    public final a94 taskHelperProvider;
    public final a94 sdkSessionProvider;
    public final a94 adSdkTestProvider;
    public final a94 sdkProvider;
    public final a94 sdkBridgeProvider;
    public final a94 adSdkCallbackProvider;
    public final a94 adSdkPlatformProvider;
    public final a94 adSdkDeviceProvider;
    public final a94 adSdkEventProvider;
    public final a94 adSdkNetworkProvider;
    public final a94 adSdkPrefsProvider;
    public final a94 adSdkBundleProvider;
    public final a94 intentFactoryProvider;
    public final a94 factory1Provider;
    public final a94 factory2Provider;
    public final a94 factory3Provider;
    public final a94 factory4Provider;
    public final a94 factory5Provider;
    public final a94 factory6Provider;
    public final a94 factory7Provider;
    public final a94 grBlSetProvider;
    public final a94 adapterSetProvider;
    public final a94 adapterProvider;
    public final a94 listenerSetProvider;
    public final a94 listenerProvider;
    public final a94 adEventProvider;
    public final a94 eventRouterListenerProvider;
    public final a94 adEventSetProvider;
    public final a94 adEventListenerProvider;
    public final a94 adClickProvider;
    public final a94 adClickRequestProvider;
    public final a94 clickRouterProvider;
    public final a94 networkRequestProvider;
    public final a94 networkRequestFactoryProvider;
    public final a94 clickSetProvider;
    public final a94 adLoaderFactoryProvider;
    public final a94 adViewFactoryProvider;
    public final a94 viewGroupFactoryProvider;
    public final a94 adLoaderSetProvider;
    public final a94 backgroundRequestProvider;
    public final a94 contactListProvider;
    public final a94 setListProvider;
    public final a94 setQueueProvider;
    public final a94 consentStateProvider;
    public final a94 consentStorageProvider;
    public final a94 signalListEventProvider;
    public final a94 adSdkSignalListProvider;
    public final a94 consentProvider;
    public final a94 consentListProvider;
    public final a94 queryHandlerProvider;
    public final a94 queryListenerProvider;
    public final a94 networkResponseProvider;
    public final a94 responseSetProvider;
    public final a94 responseProvider;


    // Wires the provider graph of this component.
    public so0(qo0 coreComponent, wo0 contextComponent, wy0 adLoadParams, ec1 responseHandler, nv0 timeoutPolicy, ro0 module) {
        self = this;
        coreModule = coreComponent;
        contextModule = contextComponent;
        // v01, t01 and v21 are created ahead of every provider so that k11, l11, d11, u01 and w21
        // below receive these instances; Java rejects reading these final fields before they are
        // assigned.
        stateHolder = new v01();
        adContextHolder = adLoadParams;
        networkModule = responseHandler;
        platformConfig = timeoutPolicy;
        sdkCache = new t01();
        eventBus = new v21();
        // xy0 over the wy0 argument is built first because a21, hv0, es2, lu0, au0, no1, qy1, n51,
        // md1, x11, lb1, kc1, ab1 and w21 all take it, some through the aliases appSource,
        // lbSource and appSource2.
        appContextProvider = new xy0(adLoadParams);
        // Module getters are static methods on wo0 and qo0 that take the module object; the same
        // getter is often called repeatedly with each result used once, e.g. qo0.o0o0 is called
        // ten times in this constructor.
        a94 ctxSource = wo0.OO0(contextComponent);
        a94 dispatchSource = qo0.i(coreComponent);
        // a21 combines a wo0 getter, appContextProvider and a qo0 getter; its result is reused by
        // k11 right after and, through the sessionRef alias taken below, by l11 near the end.
        sessionManagerProvider = l84.OO(new a21(ctxSource, appContextProvider, dispatchSource));
        eventDispatcherProvider = l84.OO(new k11(stateHolder, sessionManagerProvider));
        a94 clockSource = qo0.oOoO(coreComponent);
        clockProvider = l84.OO(new bv0(clockSource));
        handlerProvider = l84.OO(new hv0(appContextProvider));
        a94 schedSource = qo0.oO0O(coreComponent);
        tv0 schedDefaults = tv0.o();
        schedulerProvider = l84.OO(new av0(schedSource, handlerProvider, schedDefaults));
        a94 threadSource = qo0.o0o0(coreComponent);
        idleExecutorProvider = l84.OO(new tu0(threadSource, schedulerProvider));
        uu2 taskDefaults = uu2.o();
        // Alias kept so that l11 can receive the same a21-based provider much later.
        a94 sessionRef = sessionManagerProvider;
        taskRunnerProvider = l84.OO(new yu0(schedulerProvider, clockProvider, taskDefaults));
        a94 executorSource = qo0.Oo0O(coreComponent);
        a94 adsServiceSource = qo0.o0oo(coreComponent);
        a94 loaderSource;
        // The same xu0-based provider is stored in the field and in loaderSource; the field feeds
        // cv0, zu0 and, via backgroundRef, dv0, while loaderSource is one of the nineteen inputs
        // to hm1.
        backgroundExecutorProvider = loaderSource = l84.OO(new xu0(clockProvider, idleExecutorProvider, executorSource, taskRunnerProvider, adsServiceSource));
        // Every wu2.o() result in this constructor, twenty-two calls in all, goes to exactly one
        // provider constructor, here cv0.
        wu2 timer = wu2.o();
        requestPoolProvider = l84.OO(new cv0(backgroundExecutorProvider, timer, handlerProvider));
        // Each y84.o call here gets two counts that match, case by case, how many o(...) and
        // O(...) calls follow on that builder: here one o and three O, at appGraphSetBuilder seven
        // and three. Module getters and local providers may go to either method.
        w84 loaderSetBuilder = y84.o(1, 3);
        loaderSetBuilder.O(wo0.OO00(contextComponent));
        loaderSetBuilder.O(wo0.O0OO(contextComponent));
        loaderSetBuilder.o(eventDispatcherProvider);
        loaderSetBuilder.O(requestPoolProvider);
        // OO() on the builder yields one a94 for the group; b41 wraps it next, and that
        // queryBuilderProvider is what OO() and o0 return as a41.
        adLoaderProvider = loaderSetBuilder.OO();
        queryBuilderProvider = l84.OO(new b41(adLoaderProvider));
        // o71 needs no inputs; this provider is shared by x01, a11 and e11, read in o0, and passed
        // through the userSource alias to w01, j11, c11 and z01.
        adRequestPoolProvider = l84.OO(o71.o());
        a94 executorSource2 = qo0.Oo0O(coreComponent);
        adRequestParamsProvider = l84.OO(new x01(adRequestPoolProvider, executorSource2));
        // az0 and zy0 take the wy0 argument directly and, unlike most providers here, are not
        // passed through l84.OO.
        adSdkHandlerProvider = new az0(adLoadParams);
        // Alias of queryBuilderProvider held until od1 at the end of the constructor.
        a94 overlaySource = queryBuilderProvider;
        consentManagerProvider = new zy0(adLoadParams);
        a94 handlerSource = qo0.o0o0(coreComponent);
        xmlParserProvider = l84.OO(new u12(handlerSource));
        a94 omSource;
        // The om1 provider is kept both as a field and as omSource; yt0 takes the field and hm1
        // takes omSource.
        appListProvider = omSource = l84.OO(om1.o());
        a94 threadSource2 = qo0.o0o0(coreComponent);
        a94 dispatchSource2 = qo0.OO0o(coreComponent);
        wu2 timer1 = wu2.o();
        a94 dTimerSource = qo0.d(coreComponent);
        a94 sessionSource = qo0.oOOo(coreComponent);
        a94 registrySource;
        // yt0 takes seven inputs; the registrySource alias carries it on to es2 and hm1.
        registryProvider = registrySource = l84.OO(new yt0(threadSource2, dispatchSource2, xmlParserProvider, appListProvider, timer1, dTimerSource, sessionSource));
        a94 adapterSource = qo0.ooo0(coreComponent);
        a94 tokenSource = qo0.ooOo(coreComponent);
        a94 networkSource = wo0.Oo0o(contextComponent);
        // adLoaderSource, cacheRef and tokenRef bind az0, sdkCache and the x01 provider for later
        // use by lu0, no1 and qy1, by u01, and by providerSetBuilder.
        a94 adLoaderSource = adSdkHandlerProvider;
        t01 cacheRef = sdkCache;
        a94 tokenRef = adRequestParamsProvider;
        audioManagerProvider = l84.OO(new es2(adapterSource, tokenSource, appContextProvider, consentManagerProvider, registrySource, networkSource));
        storiesManagerProvider = new vc1(responseHandler);
        contactSourceProvider = new wc1(responseHandler);
        a94 handlerSource2 = qo0.o0o0(coreComponent);
        wu2 timer3 = wu2.o();
        a94 executorSource3 = qo0.Oo0O(coreComponent);
        a94 sessionSource2 = qo0.oOOo(coreComponent);
        a94 ctxSource2 = wo0.OOO0(contextComponent);
        a94 storageSource = qo0.o000(coreComponent);
        a94 clickSource = wo0.Oo00(contextComponent);
        a94 interceptorSource = qo0.o00o(coreComponent);
        a94 networkSource2 = wo0.Oo0o(contextComponent);
        a94 timerSource = wo0.o0o(contextComponent);
        a94 contactSource;
        // lu0 takes fifteen inputs, and its contactSource alias (the wc1 provider) is assigned
        // inline for md1; adSourceProvider is then shared by f01, h01, e01, j01, i01 and g01, each
        // paired with its own wu2.o() value.
        adSourceProvider = l84.OO(new lu0(handlerSource2, timer3, executorSource3, sessionSource2, adLoaderSource, appContextProvider, ctxSource2, audioManagerProvider, storiesManagerProvider, contactSource = contactSourceProvider, storageSource, clickSource, interceptorSource, networkSource2, timerSource));
        wu2 timer4 = wu2.o();
        healthMonitorProvider = new f01(adSourceProvider, timer4);
        a94 adIdSource = qo0.ooOO(coreComponent);
        reportingServiceProvider = l84.OO(new au0(appContextProvider, adIdSource));
        wu2 timer5 = wu2.o();
        regionProvider = new q11(reportingServiceProvider, timer5);
        a94 handlerSource3 = qo0.o0o0(coreComponent);
        a94 notifierSource = qo0.O00O(coreComponent);
        a94 contentSource = qo0.O0O0(coreComponent);
        a94 validatorSource = qo0.ooo0(coreComponent);
        // regionRef and the later aliases only rename providers already built; each is consumed by
        // a later builder, e.g. regionRef and healthRef by providerSetBuilder.
        a94 regionRef = regionProvider;
        calendarProvider = l84.OO(new no1(handlerSource3, notifierSource, contentSource, adLoaderSource, appContextProvider, validatorSource));
        a94 handlerSource4 = qo0.o0o0(coreComponent);
        a94 notifierSource2 = qo0.O00O(coreComponent);
        a94 validatorSource2 = qo0.ooo0(coreComponent);
        a94 syncSource = qo0.e(coreComponent);
        a94 credentialSource = wo0.o00(contextComponent);
        // interstitialSource is the no1 provider; it later feeds i11, h11, g11 and y01, the last
        // two through handlerSource8.
        a94 interstitialSource = calendarProvider;
        // qy1 takes seven inputs; its provider goes to i11 directly and reaches h11, g11 and y01
        // through omRef and loaderSource2.
        appSetIdProvider = l84.OO(new qy1(handlerSource4, notifierSource2, adLoaderSource, appContextProvider, validatorSource2, syncSource, credentialSource));
        wu2 timer6 = wu2.o();
        adContextHelperProvider = l84.OO(new i11(interstitialSource, timer6, appSetIdProvider));
        a94 executorSource4 = qo0.Oo0O(coreComponent);
        a94 healthRef = healthMonitorProvider;
        sdkTaskRunnerProvider = l84.OO(new a11(adRequestPoolProvider, executorSource4));
        a94 executorSource5 = qo0.Oo0O(coreComponent);
        a94 rewardSource = adContextHelperProvider;
        adSdkPingProvider = l84.OO(new e11(adRequestPoolProvider, executorSource5));
        a94 userSource = adRequestPoolProvider;
        // One wo0 getter plus adSdkPingProvider; n51 wraps the group together with
        // appContextProvider.
        w84 eventQueueSetBuilder = y84.o(1, 1);
        eventQueueSetBuilder.O(wo0.oOO(contextComponent));
        eventQueueSetBuilder.o(adSdkPingProvider);
        eventQueueProvider = eventQueueSetBuilder.OO();
        tagProviderProvider = l84.OO(new n51(eventQueueProvider, appContextProvider));
        wu2 timer7 = wu2.o();
        sdkTaskFactoryProvider = new dz0(tagProviderProvider, timer7);
        wu2 timer8 = wu2.o();
        adContextFactoryProvider = new h01(adSourceProvider, timer8);
        wu2 timer9 = wu2.o();
        adSdkOdtProvider = l84.OO(new zu0(backgroundExecutorProvider, timer9, handlerProvider));
        a94 handlerSource5 = qo0.o0o0(coreComponent);
        a94 settingsSource = qo0.oO0O(coreComponent);
        rv0 factoryDefaults = rv0.o();
        a94 handlerRef = handlerProvider;
        a94 interceptorRef = adContextFactoryProvider;
        a94 backgroundRef = backgroundExecutorProvider;
        v21 eventBusRef = eventBus;
        a94 dispatchRef = sdkTaskFactoryProvider;
        v01 stateRef = stateHolder;
        a94 omRef = appSetIdProvider;
        // md1's provider goes to lc1 directly and, as nativeSource and then listenerSource, to mc1
        // and nc1.
        callbackProvider = l84.OO(new md1(handlerSource5, contactSource, appContextProvider, settingsSource, factoryDefaults));
        localeProvider = new lc1(responseHandler, callbackProvider);
        a94 nativeSource = callbackProvider;
        // Ten entries: four wo0 getters plus the i11, a11, dz0, h01, zu0 and lc1 providers, all of
        // which must be built above this point.
        w84 appGraphSetBuilder = y84.o(7, 3);
        appGraphSetBuilder.o(wo0.Ooo0(contextComponent));
        appGraphSetBuilder.o(wo0.OOO(contextComponent));
        appGraphSetBuilder.O(wo0.OoO0(contextComponent));
        appGraphSetBuilder.O(wo0.O0O(contextComponent));
        appGraphSetBuilder.o(rewardSource);
        appGraphSetBuilder.o(sdkTaskRunnerProvider);
        appGraphSetBuilder.o(dispatchRef);
        appGraphSetBuilder.o(interceptorRef);
        appGraphSetBuilder.O(adSdkOdtProvider);
        appGraphSetBuilder.o(localeProvider);
        appGraphProvider = appGraphSetBuilder.OO();
        // u31 over that group is what o() returns; it is also passed to x11 and read in oO and oo.
        sdkTestProvider = l84.OO(new u31(appGraphProvider));
        sdkOdtProvider = new yy0(adLoadParams);
        a94 sessionSource3 = qo0.oOOo(coreComponent);
        wu2 timer10 = wu2.o();
        a94 appSource = appContextProvider;
        // x11 feeds pc1 and, as activityRef and then viewSource, jc1, fc1 and qc1; o0 also reads
        // it directly to get the router.
        eventRouterProvider = l84.OO(new x11(sdkTestProvider, appContextProvider, sessionSource3, timer10, sdkOdtProvider));
        sdkVersionProvider = new pc1(responseHandler, eventRouterProvider);
        a94 handlerSource6 = qo0.o0o0(coreComponent);
        a94 activitySource = wo0.OOOO(contextComponent);
        adSdkHelperProvider = new rc1(responseHandler, handlerSource6, activitySource);
        placementProvider = new ic1(responseHandler);
        a94 handlerSource7 = qo0.o0o0(coreComponent);
        a94 retrySource = qo0.oOO0(coreComponent);
        rv0 factoryDefaults1 = rv0.o();
        // qd1 combines rc1, ic1, two qo0 getters and an rv0 value; the result feeds sc1 and is
        // read again in o0 through ec1.OOO.
        orientationProvider = l84.OO(new qd1(adSdkHelperProvider, handlerSource7, retrySource, placementProvider, factoryDefaults1));
        wu2 timer11 = wu2.o();
        localeParamsProvider = new sc1(responseHandler, orientationProvider, timer11);
        // Eight entries, including tokenRef, healthRef and regionRef captured earlier; j41 wraps
        // the group, and that provider reaches cz0, hm1 as pingSource, oO and oo.
        w84 providerSetBuilder = y84.o(5, 3);
        providerSetBuilder.o(wo0.Oooo(contextComponent));
        providerSetBuilder.O(wo0.OO0o(contextComponent));
        providerSetBuilder.O(wo0.O0o(contextComponent));
        providerSetBuilder.o(tokenRef);
        providerSetBuilder.o(healthRef);
        providerSetBuilder.o(regionRef);
        providerSetBuilder.O(sdkVersionProvider);
        providerSetBuilder.o(localeParamsProvider);
        providerProvider = providerSetBuilder.OO();
        a94 pingSource;
        signalProvider = pingSource = l84.OO(new j41(providerProvider));
        wu2 timer12 = wu2.o();
        eventLogProvider = l84.OO(new h11(interstitialSource, timer12, omRef));
        a94 sessionSource4 = qo0.Oo0O(coreComponent);
        databaseProvider = l84.OO(new w01(userSource, sessionSource4));
        a94 adSource = qo0.OO00(coreComponent);
        a94 activitySource2 = wo0.OOOO(contextComponent);
        adSdkSignalProvider = l84.OO(new l01(adSource, activitySource2));
        wu2 timer13 = wu2.o();
        adSdkParamsProvider = l84.OO(new f11(adSdkSignalProvider, timer13));
        wu2 timer14 = wu2.o();
        adSdkLogProvider = new e01(adSourceProvider, timer14);
        // Eight entries; z21 wraps the group as taskHelperProvider, which hm1 takes as
        // sessionStateSource and which oO and oo read first.
        w84 taskSetBuilder = y84.o(5, 3);
        taskSetBuilder.o(wo0.OooO(contextComponent));
        taskSetBuilder.o(wo0.o0(contextComponent));
        taskSetBuilder.O(wo0.OoOo(contextComponent));
        taskSetBuilder.O(wo0.Ooo(contextComponent));
        taskSetBuilder.o(eventLogProvider);
        taskSetBuilder.o(databaseProvider);
        taskSetBuilder.O(adSdkParamsProvider);
        taskSetBuilder.o(adSdkLogProvider);
        adSdkTaskProvider = taskSetBuilder.OO();
        a94 sessionStateSource;
        taskHelperProvider = sessionStateSource = l84.OO(new z21(adSdkTaskProvider));
        wu2 timer15 = wu2.o();
        sdkSessionProvider = new j01(adSourceProvider, timer15);
        // This and the next two builders each join one wo0 getter with one local provider: j01
        // feeding va1, d01 feeding jb1, and j11 feeding fb1.
        w84 testSetBuilder = y84.o(1, 1);
        testSetBuilder.O(wo0.ooO(contextComponent));
        testSetBuilder.o(sdkSessionProvider);
        adSdkTestProvider = testSetBuilder.OO();
        sdkProvider = l84.OO(new va1(adSdkTestProvider));
        a94 tokenSource2 = qo0.ooOo(coreComponent);
        a94 lbSource;
        // lbSource is the same provider as appContextProvider; it is passed to lb1 here and to kc1
        // below.
        sdkBridgeProvider = l84.OO(new lb1(lbSource = appSource, tokenSource2));
        wu2 timer16 = wu2.o();
        adSdkCallbackProvider = new d01(sdkBridgeProvider, timer16);
        w84 platformSetBuilder = y84.o(1, 1);
        platformSetBuilder.O(wo0.o0O(contextComponent));
        platformSetBuilder.o(adSdkCallbackProvider);
        adSdkPlatformProvider = platformSetBuilder.OO();
        adSdkDeviceProvider = l84.OO(new jb1(adSdkPlatformProvider));
        a94 executorSource6 = qo0.Oo0O(coreComponent);
        adSdkEventProvider = l84.OO(new j11(userSource, executorSource6));
        w84 networkSetBuilder = y84.o(1, 1);
        networkSetBuilder.O(wo0.oOo(contextComponent));
        networkSetBuilder.o(adSdkEventProvider);
        adSdkNetworkProvider = networkSetBuilder.OO();
        a94 fbSource;
        adSdkPrefsProvider = fbSource = l84.OO(new fb1(adSdkNetworkProvider));
        // l11 receives stateHolder and the a21 provider through stateRef and sessionRef, the same
        // pair k11 received at the top.
        adSdkBundleProvider = l84.OO(new l11(stateRef, sessionRef));
        wu2 timer17 = wu2.o();
        intentFactoryProvider = new i01(adSourceProvider, timer17);
        a94 listenerSource;
        factory1Provider = new mc1(responseHandler, listenerSource = nativeSource);
        a94 ctxSource3 = wo0.OO0(contextComponent);
        a94 settingsSource2 = qo0.oO0O(coreComponent);
        a94 activitySource3 = wo0.OOOO(contextComponent);
        a94 adSourceRef = adSourceProvider;
        a94 activityRef = eventRouterProvider;
        a94 adSzSetProvider = factory1Provider;
        factory2Provider = new kc1(responseHandler, ctxSource3, settingsSource2, lbSource, activitySource3);
        // Twelve entries: eight wo0 getters plus the l11, i01, mc1 and kc1 providers;
        // factory7Provider holds the group and factory3Provider, built next, wraps it in o41.
        w84 factorySetBuilder = y84.o(8, 4);
        factorySetBuilder.o(wo0.Oo0O(contextComponent));
        factorySetBuilder.O(wo0.O0oO(contextComponent));
        factorySetBuilder.o(wo0.OOo(contextComponent));
        factorySetBuilder.o(wo0.OoO(contextComponent));
        factorySetBuilder.O(wo0.OoOO(contextComponent));
        factorySetBuilder.O(wo0.O00(contextComponent));
        factorySetBuilder.O(wo0.O0Oo(contextComponent));
        factorySetBuilder.o(wo0.ooo(contextComponent));
        factorySetBuilder.o(adSdkBundleProvider);
        factorySetBuilder.o(intentFactoryProvider);
        factorySetBuilder.o(factory1Provider);
        factorySetBuilder.o(factory2Provider);
        factory7Provider = factorySetBuilder.OO();
        factory3Provider = l84.OO(new o41(factory7Provider));
        // cz0 over signalProvider feeds d11, which also takes stateHolder.
        factory4Provider = l84.OO(new cz0(signalProvider));
        factory5Provider = new d11(stateRef, factory4Provider);
        a94 sessionSource5 = qo0.Oo0O(coreComponent);
        factory6Provider = l84.OO(new c11(userSource, sessionSource5));
        grBlSetProvider = new nc1(responseHandler, listenerSource);
        // Joins one wo0 getter with d11, c11 and nc1; k51 wraps the group, and that provider
        // reaches hm1, zc1, oO and oo.
        w84 adapterSetBuilder = y84.o(3, 1);
        adapterSetBuilder.O(wo0.O0O0(contextComponent));
        adapterSetBuilder.o(factory5Provider);
        adapterSetBuilder.o(factory6Provider);
        adapterSetBuilder.o(grBlSetProvider);
        adapterSetProvider = adapterSetBuilder.OO();
        a94 adapterRef;
        adapterProvider = adapterRef = l84.OO(new k51(adapterSetProvider));
        // Only one wo0 getter goes into this group, and xb1 wraps it for oO and oo.
        w84 listenerSetBuilder = y84.o(0, 1);
        listenerSetBuilder.O(wo0.OOOo(contextComponent));
        listenerSetProvider = listenerSetBuilder.OO();
        listenerProvider = l84.OO(new xb1(listenerSetProvider));
        wu2 timer18 = wu2.o();
        a94 loaderSource2;
        a94 handlerSource8;
        // handlerSource8 and loaderSource2 are assigned inline so that y01 below receives the same
        // no1 and qy1 providers as g11.
        adEventProvider = l84.OO(new g11(handlerSource8 = interstitialSource, timer18, loaderSource2 = omRef));
        a94 viewSource;
        eventRouterListenerProvider = new jc1(responseHandler, viewSource = activityRef);
        w84 adEventSetBuilder = y84.o(1, 1);
        adEventSetBuilder.o(adEventProvider);
        adEventSetBuilder.O(eventRouterListenerProvider);
        adEventSetProvider = adEventSetBuilder.OO();
        adEventListenerProvider = l84.OO(new w71(adEventSetProvider));
        a94 sessionSource6 = qo0.Oo0O(coreComponent);
        adClickProvider = l84.OO(new z01(userSource, sessionSource6));
        wu2 timer19 = wu2.o();
        adClickRequestProvider = new g01(adSourceRef, timer19);
        clickRouterProvider = new fc1(responseHandler, viewSource);
        a94 handlerSource9 = qo0.o0o0(coreComponent);
        a94 networkSource3 = wo0.Oo0o(contextComponent);
        // dx2 is shared by gc1, hc1 and the third entry of the second set built in o0.
        networkRequestProvider = l84.OO(new dx2(handlerSource9, networkSource3));
        networkRequestFactoryProvider = new gc1(responseHandler, networkRequestProvider);
        // Five entries; o31 over the group is built bare and, with the single-entry y01 group,
        // feeds p31, giving adLoaderSetProvider, which o0, oO and oo read.
        w84 clickSetBuilder = y84.o(3, 2);
        clickSetBuilder.O(wo0.Oo0(contextComponent));
        clickSetBuilder.o(adClickProvider);
        clickSetBuilder.o(adClickRequestProvider);
        clickSetBuilder.O(clickRouterProvider);
        clickSetBuilder.o(networkRequestFactoryProvider);
        clickSetProvider = clickSetBuilder.OO();
        adLoaderFactoryProvider = new o31(clickSetProvider);
        wu2 timer20 = wu2.o();
        adViewFactoryProvider = l84.OO(new y01(handlerSource8, timer20, loaderSource2));
        w84 viewGroupSetBuilder = y84.o(1, 0);
        viewGroupSetBuilder.o(adViewFactoryProvider);
        viewGroupFactoryProvider = viewGroupSetBuilder.OO();
        wu2 timer21 = wu2.o();
        a94 sessionSource7 = qo0.oOOo(coreComponent);
        adLoaderSetProvider = l84.OO(new p31(adLoaderFactoryProvider, viewGroupFactoryProvider, timer21, sessionSource7));
        wu2 timer22 = wu2.o();
        // dv0 takes the same xu0 and hv0 providers as cv0 and zu0, each with its own wu2 value.
        backgroundRequestProvider = l84.OO(new dv0(backgroundRef, timer22, handlerRef));

        contactListProvider = new qc1(responseHandler, viewSource);
        // Three entries, all added via O(...): a wo0 getter, dv0 and qc1; ab1 wraps the group, and
        // hm1 receives the result as requestListSource.
        w84 setListBuilder = y84.o(0, 3);
        setListBuilder.O(wo0.oo0(contextComponent));
        setListBuilder.O(backgroundRequestProvider);
        setListBuilder.O(contactListProvider);
        setListProvider = setListBuilder.OO();
        a94 requestSource = wo0.OO0(contextComponent);
        a94 requestListSource;
        a94 appSource2;
        setQueueProvider = requestListSource = l84.OO(new ab1(requestSource, setListProvider, appSource2 = appSource));
        a94 ctxSource4 = wo0.OO0(contextComponent);
        a94 settingsSource3 = qo0.oO0O(coreComponent);
        a94 factorySource = qo0.oOOO(coreComponent);
        a94 tSource;
        // w21 gets eventBus, two getters and appContextProvider; its provider goes to u01 right
        // after and to hm1 as tSource.
        consentStateProvider = tSource = l84.OO(new w21(eventBusRef, ctxSource4, settingsSource3, appSource2, factorySource));
        a94 ctxSource5 = wo0.OO0(contextComponent);
        a94 uSource;
        consentStorageProvider = uSource = l84.OO(new u01(cacheRef, ctxSource5, consentStateProvider));
        a94 executorSource7 = qo0.Oo0O(coreComponent);
        signalListEventProvider = new uc1(responseHandler, executorSource7);
        w84 signalListSetBuilder = y84.o(1, 1);
        signalListSetBuilder.O(wo0.O0oo(contextComponent));
        signalListSetBuilder.o(signalListEventProvider);
        adSdkSignalListProvider = signalListSetBuilder.OO();
        a94 consentSource;
        consentProvider = consentSource = l84.OO(new r71(adSdkSignalListProvider));
        a94 contextSource6 = wo0.OOo0(contextComponent);
        a94 contextSource7 = wo0.OO0O(contextComponent);
        a94 executorSource8 = qo0.Oo0O(coreComponent);
        a94 storageSource2 = qo0.o000(coreComponent);
        a94 validatorSource3 = qo0.ooo0(coreComponent);
        a94 tokenSource3 = qo0.ooOo(coreComponent);
        a94 contentSource2 = qo0.O0O0(coreComponent);
        a94 syncSource2 = qo0.e(coreComponent);
        // hm1 draws nineteen inputs from across the graph (six qo0 getters, two wo0 getters and
        // eleven earlier providers), so it must stay after all of them; OOo() returns it.
        consentListProvider = l84.OO(new hm1(sessionStateSource, pingSource, contextSource6, adapterRef, contextSource7, executorSource8, requestListSource, loaderSource, uSource, tSource, storageSource2, consentSource, validatorSource3, tokenSource3, contentSource2, syncSource2, fbSource, registrySource, omSource));
        // od1 over the b41 provider feeds tc1, which joins hc1 in the last group; sa1 wraps that
        // group.
        queryHandlerProvider = l84.OO(new od1(overlaySource));
        queryListenerProvider = new tc1(queryHandlerProvider);
        networkResponseProvider = new hc1(responseHandler, networkRequestProvider);
        w84 responseSetBuilder = y84.o(1, 1);
        responseSetBuilder.O(queryListenerProvider);
        responseSetBuilder.o(networkResponseProvider);
        responseSetProvider = responseSetBuilder.OO();
        responseProvider = l84.OO(new sa1(responseSetProvider));
        // Built last because zc1 needs both adapterProvider and responseProvider; OOO() returns it
        // cast to yc1.
        contactManagerProvider = l84.OO(new zc1(adapterProvider, responseProvider));
    }

    /**
     * Returns O() of the b41-based provider cast to a41, the same value o0 passes into ey0.
     */
    @Override
    public final a41 OO() {
        return (a41) queryBuilderProvider.O();
    }

    @Override
    public final yc1 OOO() {
        return (yc1) contactManagerProvider.O();
    }

    @Override
    public final fm1 OOo() {
        return (fm1) consentListProvider.O();
    }

    /**
     * The u31-based provider returned here is the same one whose value oO and oo pass as s31.
     */
    @Override
    public final s31 o() {
        return (s31) sdkTestProvider.O();
    }

    /**
     * Builds a nine-argument ey0 and passes it, with eight more values, to xv0.o; every provider
     * O() and wy0 read below runs again on each call, in the order written.
     */
    @Override
    public final vv0 o0() {
        jr2 requestParams = adContextHolder.OO();
        u84.o(requestParams);
        vq2 adSettings = adContextHolder.O();
        u84.o(adSettings);
        a41 queryBuilder = (a41) queryBuilderProvider.O();
        n41 factory3 = (n41) factory3Provider.O();
        ho2 contextHelper = wo0.OOoO(contextModule).o();
        // adContextHolder.O() is read a second time here for t21, separately from the value given
        // to ey0, and the new result goes through u84.o on its own.
        vq2 adSettings2 = adContextHolder.O();
        u84.o(adSettings2);
        wo0 moduleRef = contextModule;
        // t21 is assembled from that second O() value, the Oo() string, a d22 from wo0.oo, the o()
        // value and a String from wo0.oO0.
        String name = adContextHolder.Oo();
        d22 dataSource = (d22) wo0.oo(moduleRef).O();
        wo0 moduleRef2 = contextModule;
        zq2 format = adContextHolder.o();
        String text = (String) wo0.oO0(moduleRef2).O();
        t21 requestInfo = new t21(adSettings2, name, dataSource, format, text);
        m71 requestPool = (m71) adRequestPoolProvider.O();
        wo0 moduleRef3 = contextModule;
        // ha3.O0O is called with 2 and the builder receives two additions, o0 with a k91 value and
        // oo with a wo0 getter; s41.OO turns the built result into the r41 given to ey0.
        ga3 setBuilder = ha3.O0O(2);
        setBuilder.o0(k91.o(wo0.OOoO(moduleRef3)));
        setBuilder.oo(wo0.OOoo(contextModule));
        r41 signalSet = s41.OO(setBuilder.OOO());
        ua1 sdk = (ua1) sdkProvider.O();
        ey0 adRequest = new ey0(requestParams, adSettings, queryBuilder, factory3, contextHelper, requestInfo, requestPool, signalSet, sdk);
        Context context = (Context) wo0.OO0(contextModule).O();
        qo0 core = coreModule;
        nv0 config = platformConfig;
        uk0 handler = networkModule.OO();
        // This is the only place platformConfig is read.
        int configValue = config.O();
        ep1 content = (ep1) qo0.O0O0(core).O();
        // jv0 reads the OO() value from adContextHolder again instead of reusing the one given to
        // ey0.
        jr2 requestParams2 = adContextHolder.OO();
        u84.o(requestParams2);
        nw2 sync = (nw2) qo0.e(coreModule).O();
        jv0 contentRequest = new jv0(content, requestParams2, sync);
        a94 routerSource = eventRouterProvider;
        kd1 listener = networkModule.O0();
        // ha3.O0O is called with 3; the builder receives the Set from networkModule.oo(router)
        // plus ec1 wrappers around the qd1 and dx2 values, and ja1 wraps the built result for
        // xv0.o.
        ga3 setBuilder2 = ha3.O0O(3);
        // The router comes from the x11-based provider that also sits behind pc1, jc1, fc1 and
        // qc1.
        w11 router = (w11) routerSource.O();
        Set set = networkModule.oo(router);
        u84.o(set);
        setBuilder2.o0(set);
        setBuilder2.oo(ec1.OOO((pd1) orientationProvider.O()));
        setBuilder2.oo(ec1.o0((cx2) networkRequestProvider.O()));
        ha3 signals = setBuilder2.OOO();
        return xv0.o(adRequest, context, handler, configValue, contentRequest, listener, new ja1(signals), (n31) adLoaderSetProvider.O(), qo0.OOoo(coreModule));
    }

    /**
     * Builds l72 from ten values in the same order and with the same casts that oo uses for r72;
     * taskHelperProvider is read first, and wo0.OO0O is the only module getter among them.
     */
    @Override
    public final l72 oO() {
        a94 taskHelper = taskHelperProvider;
        return new l72((y21) taskHelper.O(), (eb1) adSdkPrefsProvider.O(), (s31) sdkTestProvider.O(), (i41) signalProvider.O(), (n41) factory3Provider.O(), (a81) wo0.OO0O(contextModule).O(), (j51) adapterProvider.O(), (wb1) listenerProvider.O(), (v71) adEventListenerProvider.O(), (n31) adLoaderSetProvider.O());
    }

    /**
     * Same ten values as oO, given to r72 instead.
     */
    @Override
    public final r72 oo() {
        a94 taskHelper = taskHelperProvider;
        return new r72((y21) taskHelper.O(), (eb1) adSdkPrefsProvider.O(), (s31) sdkTestProvider.O(), (i41) signalProvider.O(), (n41) factory3Provider.O(), (a81) wo0.OO0O(contextModule).O(), (j51) adapterProvider.O(), (wb1) listenerProvider.O(), (v71) adEventListenerProvider.O(), (n31) adLoaderSetProvider.O());
    }
}
