/*
 * Dispatches ad signals and turns request parameters into an executable future.
 */
package app.ads4;

import futures.ExecutableFuture;

public interface AdSignalListener {
    void dispatchSignal(AdSignal request);

    ExecutableFuture createRequest(AdRequestParams request);
}
