/*
 * Handles a measurement service connection. Under the connection manager's lock it clears the
 * connecting flag and, unless the client is already connected, logs the event and hands the
 * service interface to the client.
 */
package app.measurement;

public final class ServiceConnectTask implements Runnable {
    public final ServiceConnectionManager connection;
    public final MeasurementServiceInterface callback;

    public ServiceConnectTask(ServiceConnectionManager serviceConnectionManager, MeasurementServiceInterface measurementServiceInterface) {
        this.connection = serviceConnectionManager;
        this.callback = measurementServiceInterface;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Holding the manager's monitor makes the flag reset and the connected check atomic with
        // respect to other code that synchronizes on it.
        synchronized (connection) {
            ServiceConnectionManager.setConnecting(connection, false);
            if (connection.client.isConnected()) {
                return;
            }
            ((AppComponent) connection.client).app.getLogger().verbose().log("Connected to service");
            connection.client.onServiceConnected(callback);
        }
    }
}
