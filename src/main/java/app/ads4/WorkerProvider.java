/*
 * Builds a new Worker on each get from five providers, casting each supplied value to the type the
 * Worker constructor expects.
 */
package app.ads4;

import java.util.concurrent.Executor;

import time.Clock;

public final class WorkerProvider implements Factory {
  public final Provider2 contextProvider;
  public final Provider2 settingsProvider;
  public final Provider2 storeProvider;
  public final Provider2 cacheProvider;
  public final Provider2 executorProvider;

  public WorkerProvider(
      Provider2 contextProvider,
      Provider2 settingsProvider,
      Provider2 storeProvider,
      Provider2 cacheProvider,
      Provider2 executorProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public final Object get() {
    // storeProvider's value is cast to Executor and executorProvider's to Clock, so each provider
    // must supply that type or the cast fails.
    return new Worker(
        (WorkerContext) contextProvider.get(),
        (WorkerSettings) settingsProvider.get(),
        (Executor) storeProvider.get(),
        (WorkerCache) cacheProvider.get(),
        (Clock) executorProvider.get());
  }
}
