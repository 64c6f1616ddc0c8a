/*
 * Deferred call that stores a callback, two strings and a flag. When run, it forwards callback,
 * name, origin and includeInternal, in that order, to fetchUserProperties on the client returned
 * by getServiceClient. Nothing happens at construction; the fetch runs only when some executor
 * calls run.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import app.analytics.EventCallback;

public final class UserPropertyTask implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final EventCallback callback;
    public final String name;
    public final String origin;
    public final boolean includeInternal;

    public UserPropertyTask(AppMeasurementDynamiteService appMeasurementDynamiteService, EventCallback callback, String str, String str2, boolean z) {
        this.service = appMeasurementDynamiteService;
        this.callback = callback;
        this.name = str;
        this.origin = str2;
        this.includeInternal = z;
    }

    @Override
    public final void run() {
        service.O
                .getServiceClient().fetchUserProperties(callback, this.name, this.origin, this.includeInternal);
    }
}
