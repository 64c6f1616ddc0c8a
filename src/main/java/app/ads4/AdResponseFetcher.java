/*
 * Fetches an ad response stream for a render request, and a blocked URL returns an immediate
 * future holding AdFailureResult(1) without any fetch. When the fetch fails or runs past the
 * timeout flag, the remote provider's fetchAd is used instead.
 */
package app.ads4;

import android.os.Binder;

import com.google.android.gms.internal.ads.zzbwa;

import app.AdServices;
import futures.ExecutableFuture;
import ads.loader.AdHelpers;
import util.BlockedUrls;

import java.io.InputStream;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class AdResponseFetcher {
    public final ScheduledExecutorService scheduler;
    public final ExecutorHandle executor;
    public final ExecutorHandle blockingExecutor;
    public final RemoteSignalsTask urlFetcher;
    public final ObjectSupplier remoteProvider;

    public AdResponseFetcher(ScheduledExecutorService scheduler, ExecutorHandle executor, ExecutorHandle blockingExecutor, RemoteSignalsTask urlFetcher, ObjectSupplier remoteProvider) {
        this.scheduler = scheduler;
        this.executor = executor;
        this.blockingExecutor = blockingExecutor;
        this.urlFetcher = urlFetcher;
        this.remoteProvider = remoteProvider;
    }

    public final ExecutableFuture fetchStream(zzbwa renderRequest) {
        String url = renderRequest.O_8;
        AdServices.getPrefsStore();
        // With the executor flag on, the fetcher's future is awaited on the blocking executor for
        // up to the timeout flag in seconds; otherwise that future is used directly. The outer
        // withTimeout applies the same limit again.
        ExecutableFuture fetchFuture = BlockedUrls.isBlocked(url)
            ? FutureUtils.immediateFuture(new AdFailureResult(1))
            : (((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.USE_EXECUTOR_FLAG)).booleanValue()
                ? blockingExecutor.submit(() -> (InputStream) urlFetcher.start(renderRequest).get(((Integer) AdHelpers.getAdEventHelper().getFlagValue(Flags.TIMEOUT_SECONDS_FLAG)).intValue(), TimeUnit.SECONDS))
                : urlFetcher.start(renderRequest));
        // Read on the calling thread before any executor hop, because Binder.getCallingUid
        // reflects the IPC call the current thread is handling; the fallback lambda captures the
        // value.
        int callingUid = Binder.getCallingUid();
        // On failure or timeout the remote provider is asked instead.
        ExecutableFuture fallbackFuture = FutureUtils.catching((SignalFuture) FutureUtils.withTimeout(SignalFuture.wrap(fetchFuture), (long) ((Integer) AdHelpers.getAdEventHelper().getFlagValue(Flags.TIMEOUT_SECONDS_FLAG)).intValue(), TimeUnit.SECONDS, scheduler), Throwable.class, exception -> ((AdProvider) remoteProvider.get()).fetchAd(renderRequest, callingUid), executor);
        return fallbackFuture;
    }
}
