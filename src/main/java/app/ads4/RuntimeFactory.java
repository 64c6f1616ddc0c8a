/*
 * Factory that assembles a new AdRuntime on each get() call from its injected providers. It adds
 * two dependencies it makes itself: default signals from SignalsFactory and a fresh WebViewLoader.
 */
package app.ads4;

import app.ads2.SignalsFactory;

import java.util.concurrent.Executor;

public final class RuntimeFactory implements Factory {

    public final Provider2 contextSupplier;
    public final Provider2 executorSupplier;
    public final Provider2 gestureTrackerSupplier;
    public final Provider2 settingsSupplier;
    public final Provider2 extraSupplierA;
    public final Provider2 extraSupplierB;
    public final Provider2 adConfigSupplier;
    public final Provider2 contextServiceSupplier;
    public final Provider2 eventReporterSupplier;
    public final Provider2 signalConfigSupplier;
    public final Provider2 signalListenerSupplier;

    /**
     * Providers are stored in the order given, and each position decides which object that
     * provider must supply when get() runs.
     */
    public RuntimeFactory(Provider2 provider2, Provider2 provider22, Provider2 provider23, Provider2 provider24, Provider2 provider25, Provider2 provider26, Provider2 provider27, Provider2 provider28, Provider2 provider29, Provider2 provider210, Provider2 provider211) {
        this.contextSupplier = provider2;
        this.executorSupplier = provider22;
        this.gestureTrackerSupplier = provider23;
        this.settingsSupplier = provider24;
        this.extraSupplierA = provider25;
        this.extraSupplierB = provider26;
        this.adConfigSupplier = provider27;
        this.contextServiceSupplier = provider28;
        this.eventReporterSupplier = provider29;
        this.signalConfigSupplier = provider210;
        this.signalListenerSupplier = provider211;
    }

    @Override // app.ads4.Factory
    public final Object get() {
        // The context and settings providers are cast to ContextHolder and AdSettingsSource and
        // read through getContext and getSettings instead of get(). The other providers are cast
        // after get(). A provider of the wrong type throws ClassCastException here, when the
        // runtime is built, not at construction.
        return new AdRuntime(((ContextHolder) this.contextSupplier).getContext(), (Executor) this.executorSupplier.get(), (GestureTracker) this.gestureTrackerSupplier.get(), ((AdSettingsSource) this.settingsSupplier).getSettings(), SignalsFactory.createDefault(), new WebViewLoader(), (AdConfig) this.adConfigSupplier.get(), (ContextServiceImpl) this.contextServiceSupplier.get(), (EventReporter) this.eventReporterSupplier.get(), (SignalConfig) this.signalConfigSupplier.get(), (SignalListener) this.signalListenerSupplier.get());
    }
}
