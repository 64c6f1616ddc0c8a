/*
 * Forwards a service disconnection for the given component to MeasurementServiceClient's static
 * handler, using the manager's client, so the call can be posted and run later.
 */
package app.measurement;

import android.content.ComponentName;

public final class ServiceDisconnectTask implements Runnable {
    public final ServiceConnectionManager connection;
    public final ComponentName component;

    public ServiceDisconnectTask(ServiceConnectionManager serviceConnectionManager, ComponentName componentName) {
        this.connection = serviceConnectionManager;
        this.component = componentName;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MeasurementServiceClient.onServiceDisconnected(connection.client, component);
    }
}
