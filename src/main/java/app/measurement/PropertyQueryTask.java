/*
 * Runnable that asks the owning component's remote client to query properties for an event name
 * and origin, handing along the shared AtomicReference passed in at construction.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class PropertyQueryTask implements Runnable {
    public final ConsentManager owner;
    public final AtomicReference resultRef;
    public final String eventName;
    public final String origin;

    public PropertyQueryTask(ConsentManager consentManager, AtomicReference atomicReference, String key, String eventName, String origin) {
        this.owner = consentManager;
        this.resultRef = atomicReference;
        this.eventName = eventName;
        this.origin = origin;
    }

    /**
     * The owner must also be an AppComponent; otherwise the cast in run throws ClassCastException.
     */
    @Override // java.lang.Runnable
    public final void run() {
        ((AppComponent) owner).app.getRemoteClient().queryProperties(resultRef, null, eventName, origin);
    }
}
