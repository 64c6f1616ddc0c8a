/*
 * Builds the signal-generation future: a chain is created for the GENERATE_SIGNALS task with the
 * current request info, transformed by the SignalAsyncFunction from the signals provider, and
 * bounded by a timeout read from configuration.
 */
package ads.signal;

import java.util.concurrent.TimeUnit;

import ads.loader.AdHelpers;

import app.ads4.ConfigKeys;
import app.ads4.DefaultFutureChainFactory;
import app.ads4.Provider2;
import app.ads4.RequestContext;
import app.ads4.RequestContextFactory;
import app.ads4.Supplier;
import app.ads4.TaskType;

public final class GenerateSignalsSupplier implements Supplier {
   public final Provider2 clientProvider;
   public final Provider2 signalsProvider;
   public final Provider2 requestInfoProvider;

   public GenerateSignalsSupplier(Provider2 clientProvider, Provider2 signalsProvider, Provider2 requestInfoProvider) {
      this.clientProvider = clientProvider;
      this.signalsProvider = signalsProvider;
      this.requestInfoProvider = requestInfoProvider;
   }

   @Override
   public final Object get() {
      DefaultFutureChainFactory chainFactory = (DefaultFutureChainFactory)this.clientProvider.get();
      // These two providers are cast to concrete types and called directly rather than through
      // Provider2.get, so they must be a SignalTaskProvider and a RequestContextFactory.
      SignalAsyncFunction signalFunction = ((SignalTaskProvider)this.signalsProvider).get();
      RequestContext requestContext = ((RequestContextFactory)this.requestInfoProvider).get();
      return chainFactory.create(TaskType.GENERATE_SIGNALS, requestContext.getRequestInfo())
         .transform(signalFunction)
         .withTimeout(((Integer)AdHelpers.getAdEventHelper().readFlag(ConfigKeys.SIGNALS_TIMEOUT_SECONDS)).intValue(), TimeUnit.SECONDS)
         .build();
   }
}
