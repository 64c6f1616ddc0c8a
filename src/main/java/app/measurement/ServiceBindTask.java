/*
 * Runnable that reports a disconnect of the measurement service component to the owner's
 * MeasurementServiceClient. It builds the ComponentName from the client's context and a fixed
 * class name, so each run targets the same component.
 */
package app.measurement;

import android.content.ComponentName;
import android.content.Context;

public final class ServiceBindTask implements Runnable {
    public final ServiceConnectionManager owner;

    public ServiceBindTask(ServiceConnectionManager serviceConnectionManager) {
        this.owner = serviceConnectionManager;
    }

    @Override
    public final void run() {
        MeasurementServiceClient client = this.owner.client;
        Context context = ((AppComponent) client).app.getContext();
        ((AppComponent) this.owner.client).app.getConfigHolder();
        MeasurementServiceClient.onServiceDisconnected(client, new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
    }
}
