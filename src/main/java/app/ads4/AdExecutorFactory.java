/*
 * Supplies a new AdScheduler on each get(), pairing the AdListenerBroadcaster from the task
 * provider with the Executor from the executor provider.
 */
package app.ads4;

import java.util.concurrent.Executor;

public final class AdExecutorFactory implements Supplier {
    public final Provider2 taskProvider;
    public final Provider2 executorProvider;

    public AdExecutorFactory(Provider2 taskProvider, Provider2 executorProvider) {
        this.taskProvider = taskProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        // Both providers are read on every call, and each cast throws ClassCastException if its
        // provider yields another type.
        AdListenerBroadcaster broadcaster = (AdListenerBroadcaster) taskProvider.get();
        Executor InstanceHolder = (Executor) executorProvider.get();
        AdScheduler scheduler = new AdScheduler(broadcaster, InstanceHolder);
        return scheduler;
    }
}
