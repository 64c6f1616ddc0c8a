/*
 * Runs queryAppId for the current app id with QUERY_LIMIT and stores the result in the shared
 * AtomicReference, then wakes one thread waiting on that reference's monitor.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class ValueFetchTask implements Runnable {

    public final ConsentManager owner;
    public final AtomicReference reference;

    public ValueFetchTask(ConsentManager consentManager, AtomicReference atomicReference) {
        this.owner = consentManager;
        this.reference = atomicReference;
    }

    @Override
    public final void run() {

        synchronized (this.reference) {
            try {
                this.reference.set(((AppComponent) owner).app.getUploadConfig().queryAppId(
                        ((AppComponent) owner).app.getAppMetadataBuilder().getAppId(), MeasurementConstants.QUERY_LIMIT));
            } finally {
                // This runs in finally, inside the monitor, so a waiter is woken even if the query
                // throws and the reference is left unchanged.
                this.reference.notify();
            }

        }

    }
}
