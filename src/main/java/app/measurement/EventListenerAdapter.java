/*
 * Adapts an EventHandlerProxy to the EventListener interface, passing each event's origin, name,
 * params and timestamp straight through. A RemoteException thrown by the proxy is caught and
 * logged as a warning via the service's config provider, so the caller never sees it.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import app.analytics.EventHandlerProxy;

public final class EventListenerAdapter implements EventListener {
    public final EventHandlerProxy interceptor;
    public final AppMeasurementDynamiteService service;

    public EventListenerAdapter(AppMeasurementDynamiteService appMeasurementDynamiteService, EventHandlerProxy handler) {
        service = appMeasurementDynamiteService;
        interceptor = handler;
    }

    @Override // app.measurement.EventListener
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        try {
            interceptor.handleEvent(origin, name, params, timestamp);
        } catch (RemoteException e) {
            // If the service's provider field is null, the exception is swallowed with no log
            // entry.
            AppConfigProvider appConfigProvider = service.O;
            if (appConfigProvider != null) {
                appConfigProvider.getLogger().warn().log("Event listener threw exception", e);
            }
        }
    }
}
