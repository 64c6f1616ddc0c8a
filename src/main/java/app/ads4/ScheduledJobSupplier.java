/*
 * Factory that builds a new ScheduledSignalSource on each get() call. It combines a new
 * AdIdProvider, values read from its providers and the shared AppConfig.EXECUTOR handle.
 */
package app.ads4;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledJobSupplier implements Factory {

    public final Provider2 configSupplier;
    public final Provider2 countSupplier;
    public final Provider2 contextSupplier;
    public final Provider2 keySupplier;
    public final Provider2 executorSupplier;
    public final Provider2 schedulerSupplier;
    public final Provider2 tokenSupplier;

    public ScheduledJobSupplier(Provider2 provider2, Provider2 provider22, Provider2 provider23, Provider2 provider24, Provider2 provider25, Provider2 provider26, Provider2 provider27) {
        this.configSupplier = provider2;
        this.countSupplier = provider22;
        this.contextSupplier = provider23;
        this.keySupplier = provider24;
        this.executorSupplier = provider25;
        this.schedulerSupplier = provider26;
        this.tokenSupplier = provider27;
    }

    @Override // app.ads4.Factory
    public final Object get() {
        // A fresh AdIdProvider is made on each call rather than coming from a provider.
        AdIdProvider adIdProvider = new AdIdProvider();
        // The count, context and token providers are cast to concrete classes and read through
        // their own methods, so a provider of another type throws ClassCastException here.
        int count = ((IntegerSupplier) this.countSupplier).get();
        Context context = ((ContextHolder) this.contextSupplier).getContext();
        SignalSettings signalSettings = (SignalSettings) this.keySupplier.get();
        ScheduledExecutorService executorService = (ScheduledExecutorService) this.executorSupplier.get();
        ExecutorHandle executorHandle = AppConfig.EXECUTOR;
        // The shared executor handle is checked against null before the ScheduledSignalSource is
        // created.
        Checks.checkNotNull(executorHandle);
        String token = ((TokenSource) this.tokenSupplier).getToken();
        return new ScheduledSignalSource(
                adIdProvider,
                count,
                context,
                signalSettings,
                executorService,
                executorHandle,
                token);
    }
}
