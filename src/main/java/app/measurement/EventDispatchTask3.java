/*
 * Deferred call that stores a dynamite service, callback, event parcel and origin string, and when
 * run passes them unchanged to getAppInstanceIdWithEvent on the client returned by
 * getServiceClient. Nothing is computed at construction; the work happens only when some executor
 * invokes run.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzau;

import app.analytics.EventCallback;

public final class EventDispatchTask3 implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final EventCallback callback;
    public final zzau event;
    public final String origin;

    public EventDispatchTask3(AppMeasurementDynamiteService appMeasurementDynamiteService, EventCallback callback, zzau event, String str) {
        this.service = appMeasurementDynamiteService;
        this.callback = callback;
        this.event = event;
        this.origin = str;
    }

    @Override
    public final void run() {
        service.O
                .getServiceClient().getAppInstanceIdWithEvent(callback, event, origin);
    }
}
