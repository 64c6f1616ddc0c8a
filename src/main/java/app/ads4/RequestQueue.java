/*
 * Runs queued ad requests one at a time. enqueue appends to a FIFO; when nothing is running,
 * processNext starts the first request that is null or whose slot is ready, wrapping it in a
 * CachedFuture with a RequestCallback. startRequest hands out the current CachedFuture's future
 * and sets state to 2, and reset sets it back to 1 and advances the queue. The static helpers give
 * other classes access to the queue, the state and the current request. A ConnectionCallback is
 * registered with the connection provider at construction.
 */
package app.ads4;

import app.AdServices;
import futures.ExecutableFuture;
import ads.loader.AdHelpers;

import java.util.ArrayDeque;

public final class RequestQueue {
    public final AdSessionManager adapterGateway;
    public final ConnectionProvider connectionProvider;
    public final ArrayDeque pendingRequests;
    public final AdSignalListener requestConfig;
    public CachedFuture currentRequest;
    public int state = 1;

    public RequestQueue(AdSessionManager adapterGateway, ConnectionProvider connectionProvider, AdSignalListener requestConfig) {
        this.adapterGateway = adapterGateway;
        this.connectionProvider = connectionProvider;
        pendingRequests = new ArrayDeque();
        this.requestConfig = requestConfig;
        connectionProvider.addListener(new ConnectionCallback(this));
    }

    /**
     * The request argument is ignored and the current request is cleared unconditionally.
     */
    public static void clearCurrentRequest(RequestQueue queue, CachedFuture request) {
        queue.currentRequest = null;
    }

    public static void processNextRequest(RequestQueue queue) {
        queue.processNext();
    }

    public static ArrayDeque getPendingRequests(RequestQueue queue) {
        return queue.pendingRequests;
    }

    public static int getState(RequestQueue queue) {
        return queue.state;
    }

    public final synchronized ExecutableFuture startRequest(AdRequest adRequest) {
        // state becomes 2 even when nothing is running and null is returned.
        state = 2;
        if (isIdle()) {
            return null;
        }
        return currentRequest.claimFuture(adRequest);
    }

    public final synchronized void enqueue(AdRequest slotRequest) {
        pendingRequests.add(slotRequest);
    }

    public final synchronized boolean isIdle() {
        return currentRequest == null;
    }

    public final synchronized void processNext() {
        // With the clear-on-disable flag on and the stored config disabled, every pending request
        // is discarded and nothing is started.
        if (((Boolean) AdHelpers.getAdEventHelper().getFlagValue(Flags.CLEAR_ON_DISABLE_FLAG)).booleanValue() && !AdServices.getRequestQueue().getStore().getConfig().isEnabled()) {
            pendingRequests.clear();
        } else if (isIdle()) {
            // Requests whose slot is missing or not ready are dropped.
            while (!pendingRequests.isEmpty()) {
                AdRequest adRequest = (AdRequest) pendingRequests.pollFirst();
                if (adRequest == null || adRequest.getSlot() != null && adapterGateway.isReady(adRequest.getSlot())) {
                    currentRequest = new CachedFuture(adapterGateway, requestConfig, adRequest);
                    currentRequest.addCallback(new RequestCallback(this, adRequest));
                    return;
                }
            }
        }
    }

    public final void reset() {
        // The lock is reentrant, so the synchronized processNext can run inside this block.
        synchronized (this) {
            state = 1;
            processNext();
        }
    }
}
