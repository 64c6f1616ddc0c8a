/*
 * Runnable that fetches config for the current app id with the default timeout and stores it in a
 * shared AtomicReference. It holds the reference's monitor while setting it and notifies in
 * finally, so a thread waiting on that reference wakes even if the fetch throws.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class ResultFetchTask implements Runnable {
    public final ConsentManager component;
    public final AtomicReference reference;

    public ResultFetchTask(ConsentManager com, AtomicReference atomicReference) {
        this.component = com;
        this.reference = atomicReference;
    }

    @Override
    public final void run() {
        synchronized (this.reference) {
            try {
                this.reference.set(((AppComponent) component).app.getPrimaryConfig().fetchConfig(((AppComponent) component).app.getSettings().getAppId(), MeasurementConstants.DEFAULT_TIMEOUT));
            } finally {
                // notify wakes only one thread waiting on this reference.
                this.reference.notify();
            }
        }
    }
}
