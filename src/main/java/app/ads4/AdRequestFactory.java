/*
 * Builds a new AdRequestManager on each get() from the SECONDARY and PRIMARY UI-thread executor
 * handles, settings produced by the settings provider, and a lazy handle over the executor
 * provider.
 */
package app.ads4;

public final class AdRequestFactory implements Supplier {
    public final Provider2 clockProvider;
    public final Provider2 configProvider;
    public final Provider2 settingsProvider;
    public final Provider2 executorProvider;

    public AdRequestFactory(Provider2 clockProvider, Provider2 configProvider, Provider2 settingsProvider, Provider2 executorProvider) {
        this.clockProvider = clockProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final AdRequestManager get() {
        // SECONDARY is passed first and PRIMARY second, matching the constructor's argument order.
        ExecutorHandle InstanceHolder = UiThreadExecutor.SECONDARY;
        Checks.notNull(InstanceHolder);
        ExecutorHandle InstanceHolder2 = UiThreadExecutor.PRIMARY;
        Checks.notNull(InstanceHolder2);
        // The settings provider must be a RequestSettingsFactory; any other Provider2 makes this
        // cast throw ClassCastException.
        RequestSettings settings = ((RequestSettingsFactory) settingsProvider).get();
        // The executor provider is wrapped by Lazies.lazy and handed on, rather than read here.
        ObjectSupplier lazyExecutor = Lazies.lazy(executorProvider);
        AdRequestManager manager = new AdRequestManager(
                InstanceHolder,
                InstanceHolder2,
                settings,
                lazyExecutor
        );
        return manager;
    }
}
