/*
 * Builds a new ContextHolder from three injected providers on every get() call. The context,
 * executor and logger are fetched fresh from their providers each time and cast to Context,
 * Executor and EventLogger, so a provider that returns another type fails with ClassCastException.
 * Nothing is cached between calls.
 */
package app.ads4;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ContextExecutorProvider implements Supplier {
    public final Provider2 contextProvider;
    public final Provider2 executorProvider;
    public final Provider2 loggerProvider;

    public ContextExecutorProvider(final Provider2 contextProvider, final Provider2 executorProvider, final Provider2 loggerProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final Object get() {
        Context context = (Context) this.contextProvider.get();
        Executor executor = (Executor) this.executorProvider.get();
        EventLogger logger = (EventLogger) this.loggerProvider.get();
        return new ContextHolder(context, executor, logger);
    }
}
