/*
 * Starts an ad load as soon as it is built and lets at most one matching request claim the
 * resulting future. The constructor chains adListener.load through a transform and then a catch
 * step, both on the request's executor. The transform reports the result and either stores it in
 * the session manager or wraps it in an AdResult; the catch step marks failures. Both steps lock
 * on this object, as claimFuture and addCallback do, so consumed and errored are read and written
 * consistently.
 */
package app.ads4;

import futures.ExecutableFuture;

public final class CachedFuture {

    public boolean consumed;
    public final ExecutableFuture future;
    public boolean errored;
    public final AdRequest request;

    public CachedFuture(AdSessionManager sessionManager, AdSignalListener adListener,
                        AdRequest request) {
        this.errored = false;
        this.consumed = false;
        this.request = request;
        // errored is set on success as well, so once the load finishes claimFuture turns every
        // caller away. The consumed check picks the outcome: an unclaimed result is stored under
        // the request key and the future yields null, while a claimed one yields an AdResult.
        ExecutableFuture listenerFuture = FutureUtils.transformAsync(
                adListener.load(request),
                loadResult -> {
                    synchronized (this) {
                        errored = true;
                        adListener.onLoaded((AdLoadResult) loadResult);
                        if (!consumed) {
                            sessionManager.store(request.getKey(), (AdLoadResult) loadResult);
                            return FutureUtils.immediateFuture(null);
                        } else {
                            return FutureUtils.immediateFuture(new AdResult(
                                    (AdLoadResult) loadResult, request));
                        }
                    }
                }, this.request.getExecutor());
        this.future =
                FutureUtils.catchingAsync(
                        listenerFuture,
                        Exception.class,
                        throwable -> {
                            synchronized (this) {
                                this.errored = true;
                                throw throwable;
                            }
                        },
                        this.request.getExecutor());
    }

      /**
       * Returns the future only while nothing has finished, it is unclaimed, and both keys are
       * non-null and equal. The first match marks it consumed, and later callers get null.
       */
      public synchronized ExecutableFuture claimFuture(AdRequest adRequest) {
        if (!errored && !consumed && request.getKey() != null) {
          if (adRequest.getKey() != null) {
            if (request.getKey().equals(adRequest.getKey())) {
              this.consumed = true;
                return future;
            }
        }
        }
        return (ExecutableFuture) null;
    }

    public synchronized void addCallback(ResultCallback adCallback) {
        ExecutableFuture future = FutureUtils.transformAsync(this.future, NullFutureMapper.INSTANCE,
                request.getExecutor());
        FutureUtils.addCallback(future, adCallback, request.getExecutor());
    }
  
}
