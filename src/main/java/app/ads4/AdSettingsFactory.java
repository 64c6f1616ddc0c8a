/*
 * Supplies a new AdScheduler on each get(), pairing the listener from the settings provider with
 * the PRIMARY UI-thread executor handle.
 */
package app.ads4;

public final class AdSettingsFactory implements Supplier {
    public final Provider2 settingsProvider;
    public final Provider2 executorProvider;

    public AdSettingsFactory(Provider2 settingsProvider, Provider2 executorProvider) {
        this.settingsProvider = settingsProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        // The settings provider is called through a SettingsListenerFactory cast, so it must be
        // that type or a ClassCastException follows.
        SettingsListener settingsListener = ((SettingsListenerFactory) settingsProvider).get();
        ExecutorHandle InstanceHolder = UiThreadExecutor.PRIMARY;
        Checks.notNull(InstanceHolder);
        AdScheduler scheduler = new AdScheduler(settingsListener, InstanceHolder);
        return scheduler;
    }
}
