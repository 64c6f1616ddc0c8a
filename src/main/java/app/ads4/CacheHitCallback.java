/*
 * Receives the outcome of a cache-hit notification and only logs it. One info line is written on
 * failure, with the throwable dropped, and another on success, whatever the result value.
 */
package app.ads4;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

import app.adsutil.BundleUtils;

public final class CacheHitCallback implements ResultCallback {
    public CacheHitCallback(CacheHitNotifier notifier) {
    }

    @Override
    public final void onFailure(Throwable th) {
        BundleUtils.logInfo("Notification of cache hit failed.");
    }

    @Override
    public final void onSuccess(@NullableDecl Object obj) {
        BundleUtils.logInfo("Notification of cache hit successful.");
    }
}
