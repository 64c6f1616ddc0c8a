/*
 * Obtains an ad response stream for a request along one of two routes. Blocked queries fail at
 * once with AdFailureResult. Other queries go through the shared ConnectionManager on the worker
 * executor, where only the first caller starts a connection and every caller waits on the same
 * result future for a flag-set number of seconds. Any AdFailureResult from either route triggers
 * the fallback, which asks a supplied AdResponseClient for the ad with the caller's binder UID.
 */
package app.ads4;

import android.os.Binder;

import com.google.android.gms.internal.ads.zzbwa;

import ads.loader.AdHelpers;
import app.ads2.AdServices;
import app.checks.RequestFilter;
import futures.ExecutableFuture;

import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class AdResponseFetcher2 {

    public final ConnectionManager connection;
    public final ExecutorHandle callbackExecutor;
    public final ObjectSupplier clientSupplier;
    public final ExecutorHandle executor;

    public AdResponseFetcher2(
            ExecutorHandle executionManager,
            ExecutorHandle callbackExecutor,
            ConnectionManager connection,
            ObjectSupplier clientSupplier) {
        this.executor = executionManager;
        this.callbackExecutor = callbackExecutor;
        this.connection = connection;
        this.clientSupplier = clientSupplier;
    }

    public final ExecutableFuture fetchWithSupplier(
            zzbwa request, final int callingUid, final AdFailureResult failure) throws Exception {
        // Reached only as the fallback route; a client is taken from the supplier on each call.
        AdResponseClient client = (AdResponseClient) clientSupplier.get();
        return client.fetchAd(request, callingUid);
    }

    public ExecutableFuture fetch(final zzbwa request) {
        String query = request.O_8;
        AdServices.getUtilities();
        ExecutableFuture future;
        if (RequestFilter.isBlocked(query)) {
            future = FutureUtils.immediateFailed(new AdFailureResult(1));
        } else {
            ExecutorHandle executor = this.executor;
            ExecutableFuture originalFuture = executor.submit(
                    () -> {
                        ConnectionManager conn = connection;
                        Future resultFuture;
                        // The lock makes the connecting check and setup one step, so concurrent
                        // fetches share one connection attempt and the request stored by the first
                        // caller, while later callers reuse the existing result future.
                        synchronized (conn.lock) {
                            if (!conn.connecting) {
                                conn.connecting = true;
                                conn.request = request;
                                conn.client.checkAvailabilityAndConnect();
                                conn.resultFuture.addListener(
                                        () -> conn.onResultReady(),
                                        UiThreadExecutor.DEFAULT
                                );
                                resultFuture = conn.resultFuture;
                            } else {
                                resultFuture = conn.resultFuture;
                            }
                        }

                        Flag flagInfo = Flags.responseTimeoutSeconds;
                        int timeout = ((Integer) AdHelpers.getAdEventHelper().getValue(flagInfo)).intValue();
                        // Blocks this worker thread for up to the flag's seconds; a timeout throws
                        // TimeoutException, and a failure inside the result future surfaces as
                        // ExecutionException.
                        return (InputStream) resultFuture.get(timeout, TimeUnit.SECONDS);
                    }
            );
            Class eclass = ExecutionException.class;
            ExecutorHandle da = this.callbackExecutor;
            // An ExecutionException from the worker is handed to ExceptionMapper on the callback
            // executor.
            future = FutureUtils.catchingAsync(originalFuture, eclass, ExceptionMapper.INSTANCE, da);
        }
        Class eclass3 = AdFailureResult.class;
        // Read here on the calling thread, because the fallback runs later on another thread where
        // the binder UID would not identify the incoming caller.
        int callingUid = Binder.getCallingUid();
        future = FutureUtils.catchingAsync(future, eclass3,
                thrown -> {
                    AdFailureResult failure = (AdFailureResult) thrown;
                    return this.fetchWithSupplier(request, callingUid, failure);
                },
                this.callbackExecutor
        );
        return future;
    }
}
