/*
 * Runnable that asks the service client to fetch user properties into a shared AtomicReference,
 * passing null, the stored name, the origin and the flag.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class EventUploadTask implements Runnable {
    /**
     * Cast to AppComponent at run time to reach its provider, so the owner must be an
     * AppComponent.
     */
    public final ConsentManager owner;
    public final AtomicReference reference;
    public final String name;
    public final String origin;
    public final boolean flag;

    public EventUploadTask(ConsentManager com, AtomicReference atomicReference, String str, String str2, String str3, boolean z) {
        this.owner = com;
        this.reference = atomicReference;
        this.name = str2;
        this.origin = str3;
        this.flag = z;
    }

    @Override
    public final void run() {
        ((AppComponent) owner).app.getServiceClient().fetchUserPropertiesRef(this.reference, null, this.name, this.origin, this.flag);
    }
}
