/*
 * Adapts an ExecutableFuture to the SignalFuture type by forwarding every Future operation and
 * addListener to it. The wrapper keeps no state of its own, so cancelling, waiting, completion
 * checks and toString all show the delegate's state. Cancelling the wrapper therefore cancels the
 * wrapped future.
 */
package app.ads4;

import futures.ExecutableFuture;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ForwardingFutureWrapper extends SignalFuture {
   public final ExecutableFuture delegate;

   public ForwardingFutureWrapper(ExecutableFuture delegate) {
      // A null delegate fails here with NullPointerException, so later calls never have to check
      // for one.
      this.delegate = Objects.requireNonNull(delegate);
   }

   @Override
   public final void addListener(Runnable listener, Executor executor) {
      this.delegate.addListener(listener, executor);
   }

   @Override
   public final boolean cancel(boolean mayInterruptIfRunning) {
      return this.delegate.cancel(mayInterruptIfRunning);
   }

   @Override
   public final Object get() throws InterruptedException, ExecutionException {
      return this.delegate.get();
   }

   @Override
   public final Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      return this.delegate.get(timeout, unit);
   }

   @Override
   public final boolean isCancelled() {
      return this.delegate.isCancelled();
   }

   @Override
   public final boolean isDone() {
      return this.delegate.isDone();
   }

   @Override
   public final String toString() {
      return this.delegate.toString();
   }
}
