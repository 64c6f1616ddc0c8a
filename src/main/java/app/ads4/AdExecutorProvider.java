/*
 * Chooses which SignalConfig to supply, reading a config flag on every get call. When the
 * scheduled-signals flag is true, the config from the context provider is wrapped in a
 * ScheduledSignalConfig bound to the scheduled executor. Otherwise the signals provider's value is
 * returned as it is.
 */
package app.ads4;

import ads.loader.AdHelpers;

import java.util.concurrent.ScheduledExecutorService;

public final class AdExecutorProvider implements Supplier {

    public final Provider2 contextProvider;
    public final Provider2 signalsProvider;
    public final Provider2 executorProvider;


    public AdExecutorProvider(Provider2 contextProvider, Provider2 signalsProvider,
                              Provider2 executorProvider) {
        this.contextProvider = contextProvider;
        this.signalsProvider = signalsProvider;
        this.executorProvider = executorProvider;
    }


    @Override
    public final Object get() {
        // Each of the two suppliers is read only inside its own branch below, while the executor
        // is fetched on every call whichever branch runs.
        ObjectSupplier contextSupplier = CachedProvider.lazy(contextProvider);
        ObjectSupplier signalsSupplier = CachedProvider.lazy(signalsProvider);
        ScheduledExecutorService executor = (ScheduledExecutorService) executorProvider.get();
        ConfigFlag config = ConfigKeys.scheduledSignalsEnabled;

        // The flag is unboxed by the if test, so a null flag value throws NullPointerException
        // there.
        Boolean isTime = (Boolean) AdHelpers.getAdEventHelper().readFlag(config);

        SignalConfig nwObj;
        if(isTime) {
            SignalConfig signalConfig = (SignalConfig) contextSupplier.get();
            nwObj = new ScheduledSignalConfig(signalConfig, executor);
        } else {
            nwObj = (SignalConfig) signalsSupplier.get();
        }
        // Both branches pass through this non-null check before the value is returned.
        Checks.requireNonNull(nwObj);

        return nwObj;
    }
}
