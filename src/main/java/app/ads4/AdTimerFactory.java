/*
 * Supplies a new AdScheduler on each get(), pairing the AdEventDispatcher from the timer provider
 * with the PRIMARY UI-thread executor handle.
 */
package app.ads4;

public final class AdTimerFactory implements Supplier {
    public final Provider2 timerProvider;
    public final Provider2 executorProvider;

    public AdTimerFactory(Provider2 timerProvider, Provider2 executorProvider) {
        this.timerProvider = timerProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        AdEventDispatcher dispatcher = (AdEventDispatcher) timerProvider.get();
        ExecutorHandle InstanceHolder = UiThreadExecutor.PRIMARY;
        Checks.notNull(InstanceHolder);
        AdScheduler scheduler = new AdScheduler(dispatcher, InstanceHolder);
        return scheduler;
    }
}
