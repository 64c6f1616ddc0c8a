/*
 * Creates a new SignalAsyncFunction on each get call, pairing the shared AppConfig.EXECUTOR with a
 * fetcher from the fetcher factory provider.
 */
package ads.signal;

import app.ads4.AdResponseFetcherFactory;
import app.ads4.AppConfig;
import app.ads4.Checks;
import app.ads4.ExecutorHandle;
import app.ads4.Provider2;
import app.ads4.Supplier;

public final class SignalTaskProvider implements Supplier {
   public final Provider2 signsProvider;
   public final Provider2 fetcherFactoryProvider;

   public SignalTaskProvider(Provider2 signsProvider, Provider2 fetcherFactoryProvider) {
      this.signsProvider = signsProvider;
      this.fetcherFactoryProvider = fetcherFactoryProvider;
   }

   @Override
   public final SignalAsyncFunction get() {
      ExecutorHandle executor = AppConfig.EXECUTOR;
      Checks.checkNotNull(executor);
      // The fetcher factory provider is cast and its get called directly, so it must be an
      // AdResponseFetcherFactory.
      return new SignalAsyncFunction(executor, ((AdResponseFetcherFactory)this.fetcherFactoryProvider).get());
   }
}
