/*
 * Builds a new PlatformService on each get from the holder's Context, the config and scheduled
 * executor from their providers, and the shared UI-thread executor.
 */
package app.ads4;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class ServiceFactoryProvider implements Supplier {
    public final Provider2 contextProvider;
    public final Provider2 configProvider;
    public final Provider2 executorProvider;
    public final Provider2 timerProvider;

    public ServiceFactoryProvider(Provider2 provider2, Provider2 provider22, Provider2 provider23, Provider2 provider24) {
        this.contextProvider = provider2;
        this.configProvider = provider22;
        this.executorProvider = provider23;
        this.timerProvider = provider24;
    }

    @Override
    public final Object get() {
        // Only the context provider is cast to ContextHolder, while the others are called through
        // get and their results are cast.
        Context context = ((ContextHolder) this.contextProvider).getContext();
        PlatformConfig config = (PlatformConfig) this.configProvider.get();
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.executorProvider.get();
        // Read from a static field rather than a provider, so it must already be set when get
        // runs, or Checks.checkNotNull rejects it.
        LiveExecutor liveExecutor = UiThreadExecutor.executor;
        Checks.checkNotNull(liveExecutor);
        return new PlatformService(context, config, scheduledExecutorService, liveExecutor);
    }
}
