/*
 * Turns a request into a future of client options: the fetcher's stream future is transformed on
 * the given executor by a SignalJsonReader.
 */
package ads.signal;

import com.google.android.gms.internal.ads.zzbwa;

import java.util.concurrent.Executor;

import app.ads4.AdResponseFetcher;
import app.ads4.AsyncTransformer;
import app.ads4.FutureUtils;
import futures.ExecutableFuture;

public final class SignalAsyncFunction implements AsyncTransformer {
   public final Executor executor;
   public final AdResponseFetcher dataFunction;

   public SignalAsyncFunction(Executor executor, AdResponseFetcher dataFunction) {
      this.executor = executor;
      this.dataFunction = dataFunction;
   }

   @Override
   public final ExecutableFuture apply(Object input) throws Exception {
      // The input must be a zzbwa; it is used both to fetch the stream and to give the reader the
      // request bundle.
      return FutureUtils.transformAsync(
         this.dataFunction.fetchStream((zzbwa)input), new SignalJsonReader((zzbwa)input), this.executor
      );
   }
}
