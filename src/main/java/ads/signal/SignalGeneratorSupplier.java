/*
 * Assembles a new SignalGenerator from injected dependencies on each get call. Most values come
 * from their providers' get methods, but the context and settings come from typed calls on the
 * providers themselves, and the executor is read from AppConfig.EXECUTOR instead of a provider.
 * The values are passed to the SignalGenerator constructor positionally, so adding a dependency
 * needs both a field here and a matching constructor position.
 */
package ads.signal;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcbt;

import java.util.concurrent.ScheduledExecutorService;

import app.ads4.AdSettingsSource;
import app.ads4.AppConfig;
import app.ads4.Checks;
import app.ads4.ComponentBase;
import app.ads4.ContextHolder;
import app.ads4.ContextServiceImpl;
import app.ads4.EventReporter;
import app.ads4.ExecutorHandle;
import app.ads4.Provider2;
import app.ads4.RequestTracker;
import app.ads4.SignalSource;
import app.ads4.Supplier;

public final class SignalGeneratorSupplier implements Supplier {
   public final Provider2 componentProvider;
   public final Provider2 contextProvider;
   public final Provider2 signalSourceProvider;
   public final Provider2 requestTrackerProvider;
   public final Provider2 executorProvider;
   public final Provider2 schedulerProvider;
   public final Provider2 eventReporterProvider;
   public final Provider2 contextServiceProvider;
   public final Provider2 settingsProvider;

   public SignalGeneratorSupplier(
      Provider2 componentProvider,
      Provider2 contextProvider,
      Provider2 signalSourceProvider,
      Provider2 requestTrackerProvider,
      Provider2 executorProvider,
      Provider2 schedulerProvider,
      Provider2 eventReporterProvider,
      Provider2 contextServiceProvider,
      Provider2 settingsProvider
   ) {
      this.componentProvider = componentProvider;
      this.contextProvider = contextProvider;
      this.signalSourceProvider = signalSourceProvider;
      this.requestTrackerProvider = requestTrackerProvider;
      this.executorProvider = executorProvider;
      this.schedulerProvider = schedulerProvider;
      this.eventReporterProvider = eventReporterProvider;
      this.contextServiceProvider = contextServiceProvider;
      this.settingsProvider = settingsProvider;
   }

   @Override
   public final Object get() {
      ComponentBase component = (ComponentBase)this.componentProvider.get();
      // contextProvider must be a ContextHolder, because getContext is called on the provider
      // itself.
      Context context = ((ContextHolder)this.contextProvider).getContext();
      SignalSource signalSource = (SignalSource)this.signalSourceProvider.get();
      RequestTracker requestTracker = (RequestTracker)this.requestTrackerProvider.get();
      // The executor is the shared AppConfig.EXECUTOR, passed through Checks.checkNotNull before
      // being handed to the generator.
      ExecutorHandle executor = AppConfig.EXECUTOR;
      Checks.checkNotNull(executor);
      ScheduledExecutorService scheduler = (ScheduledExecutorService)this.schedulerProvider.get();
      EventReporter eventReporter = (EventReporter)this.eventReporterProvider.get();
      ContextServiceImpl contextService = (ContextServiceImpl)this.contextServiceProvider.get();
      // settingsProvider must be an AdSettingsSource; the settings object it returns is passed on
      // as given.
      zzcbt settings = ((AdSettingsSource)this.settingsProvider).getSettings();
      // Argument order must match the SignalGenerator constructor; swapping two values of
      // compatible types would compile but wire them wrongly.
      return new SignalGenerator(
         component,
         context,
         signalSource,
         requestTracker,
         executor,
         scheduler,
         eventReporter,
         contextService,
         settings
      );
   }
}
