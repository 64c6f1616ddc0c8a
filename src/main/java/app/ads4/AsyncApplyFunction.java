/*
 * Transform future whose function is itself asynchronous: it maps an input result to another
 * ExecutableFuture, and this future then follows that inner future.
 */
package app.ads4;

import futures.ExecutableFuture;

public final class AsyncApplyFunction extends TransformFuture {
   public AsyncApplyFunction(ExecutableFuture inFuture, AsyncTransform callback) {
      super(inFuture, callback);
   }

   @Override
   public final Object applyAsync(Object async, Object result) throws Exception {
      AsyncTransform function = (AsyncTransform)async;
      // The AsyncTransform is applied to the completed input result.
      ExecutableFuture future = function.apply(result);
      String message = "AsyncFunction.apply returned null instead of a Future. Did you mean to return immediateFuture(null)? %s";
      Object formatArg = function;
      // The returned future goes through Checks.checkNotNull with a message that names the
      // function.
      Checks.checkNotNull(future, message, formatArg);
      return future;
   }

   @Override
   public final void setResult(Object result) {
      // Hands the inner future to setFuture, so this future finishes with that future's outcome.
      this.setFuture((ExecutableFuture)result);
   }
}
