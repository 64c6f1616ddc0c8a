/*
 * Builds a new AdConfig on each get from a context and the shared listening executor.
 */
package app.ads4;

import android.content.Context;

public final class ContextBoundProvider implements Factory {
    public final DependencyProvider contextProvider;
    public final DependencyProvider executorProvider;

    public ContextBoundProvider(DependencyProvider contextProvider, DependencyProvider executorProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        // The context provider must be a ContextFactory. The executor comes from
        // AppConfig.LISTENING_EXECUTOR and goes through Checks.checkNotNull before use.
        Context context = ((ContextFactory) this.contextProvider).getContext();
        ListeningExecutor executor = AppConfig.LISTENING_EXECUTOR;
        Checks.checkNotNull(executor);
        return new AdConfig(context, executor);
    }
}
