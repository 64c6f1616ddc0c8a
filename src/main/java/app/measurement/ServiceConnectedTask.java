/*
 * Runnable that completes a service connection. Under the owner's lock it clears the connecting
 * state. Then, only if the client is not yet connected, it logs and hands the service interface to
 * the client.
 */
package app.measurement;

public final class ServiceConnectedTask implements Runnable {
    public final ServiceConnectionManager owner;
    public final MeasurementServiceInterface info;

    public ServiceConnectedTask(ServiceConnectionManager serviceConnectionManager, MeasurementServiceInterface measurementServiceInterface) {
        this.owner = serviceConnectionManager;
        this.info = measurementServiceInterface;
    }

    @Override
    public final void run() {
        // Locking the owner keeps the connecting-flag change and the connected check together
        // against other code that synchronizes on the same manager.
        synchronized (this.owner) {
            ServiceConnectionManager.setConnecting(this.owner, false);
            // If the client is already connected, nothing more happens, and no second interface is
            // handed to it.
            if (!this.owner.client.isConnected()) {
                ((AppComponent) this.owner.client).app.getLogger().getDebugLogger().log("Connected to remote service");
                this.owner.client.onServiceConnected(this.info);
            }
        }
    }
}
