/*
 * Factory that, on each get, combines the current external listener and the default UI-thread
 * executor handle into a set.
 */
package app.ads4;

import java.util.Set;

public final class SetSupplier implements ValueFactory {
    public final ExecutorSetFactory module;
    public final ValueProvider listenerProvider;
    public final ValueProvider executorProvider;

    public SetSupplier(ExecutorSetFactory tp, ValueProvider listenerProvider, ValueProvider executorProvider) {
        this.module = tp;
        this.listenerProvider = listenerProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        ExternalListener externalListener = (ExternalListener) this.listenerProvider.get();
        ExecutorHandle executorHandle = UiThreadExecutor.DEFAULT;
        Checks.checkNotNull(executorHandle);
        // Built by singletonSetForTertiary. Both the handle and the set are null-checked, so a
        // null fails here instead of later.
        Set singletonSetForTertiary = ExecutorSetFactory.singletonSetForTertiary(externalListener, executorHandle);

        Checks.checkNotNull(singletonSetForTertiary);
        return singletonSetForTertiary;
    }
}
