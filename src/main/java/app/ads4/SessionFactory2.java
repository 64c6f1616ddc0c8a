/*
 * Builds a Session from twelve injected providers each time get is called. Most providers are
 * asked for a value that is cast to the type Session needs; the context holder and executor bundle
 * factory providers are themselves cast to their types and used directly. The UI executor comes
 * from a shared singleton instead of a provider.
 */
package app.ads4;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

public final class SessionFactory2 implements ValueFactory {
  public final Provider2 contextHolderProvider;
  public final Provider2 schedulerProvider;
  public final Provider2 bidEventSinkProvider;
  public final Provider2 adLoaderProvider;
  public final Provider2 loadParamsProvider;
  public final Provider2 contextServiceProvider;
  public final Provider2 eventLoggerProvider;
  public final Provider2 timerProvider;
  public final Provider2 executorServiceProvider;
  public final Provider2 adConfigProvider;
  public final Provider2 appConfigProvider;
  public final Provider2 executorBundleFactoryProvider;

  public SessionFactory2(
      Provider2 contextHolderProvider,
      Provider2 schedulerProvider,
      Provider2 bidEventSinkProvider,
      Provider2 adLoaderProvider,
      Provider2 loadParamsProvider,
      Provider2 contextServiceProvider,
      Provider2 eventLoggerProvider,
      Provider2 timerProvider,
      Provider2 executorServiceProvider,
      Provider2 adConfigProvider,
      Provider2 appConfigProvider,
      Provider2 executorBundleFactoryProvider) {
    this.contextHolderProvider = contextHolderProvider;
    this.schedulerProvider = schedulerProvider;
    this.bidEventSinkProvider = bidEventSinkProvider;
    this.adLoaderProvider = adLoaderProvider;
    this.loadParamsProvider = loadParamsProvider;
    this.contextServiceProvider = contextServiceProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.timerProvider = timerProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.adConfigProvider = adConfigProvider;
    this.appConfigProvider = appConfigProvider;
    this.executorBundleFactoryProvider = executorBundleFactoryProvider;
  }

  @Override
  public final Session get() {
    // The provider object itself must be a ContextHolder; any other type throws ClassCastException
    // here, before any other provider is queried.
    Context context = ((ContextHolder) contextHolderProvider).getContext();
    // Providers are queried in constructor order, and each cast throws ClassCastException if a
    // provider supplies another type.
    Scheduler scheduler = (Scheduler) schedulerProvider.get();
    BidEventSink bidEventSink = (BidEventSink) bidEventSinkProvider.get();
    AdLoader adLoader = (AdLoader) adLoaderProvider.get();
    LoadParams loadParams = (LoadParams) loadParamsProvider.get();
    ContextServiceImpl contextService = (ContextServiceImpl) contextServiceProvider.get();
    EventLogger eventLogger = (EventLogger) eventLoggerProvider.get();
    // The UI executor is a shared singleton rather than an injected value and is passed to
    // Checks.checkNotNull before use.
    TaskExecutor uiExecutor = UiThreadExecutor.INSTANCE;
    Checks.checkNotNull(uiExecutor);
    ScheduledExecutorService executorService = (ScheduledExecutorService) executorServiceProvider.get();
    AdConfig2 adConfig = (AdConfig2) adConfigProvider.get();
    AppConfig appConfig = (AppConfig) appConfigProvider.get();
    // Like the context holder, the factory provider itself is cast and create is called on it,
    // once per Session.
    ExecutorBundle executorBundle = ((ExecutorBundleFactory) executorBundleFactoryProvider).create();
    return new Session(
        context, scheduler, bidEventSink, adLoader, loadParams, contextService, eventLogger, uiExecutor,
        executorService, adConfig, appConfig, executorBundle);
  }
}
