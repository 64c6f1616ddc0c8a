/*
 * Adapts an EventHandlerProxy to the AnalyticsEventListener interface, forwarding each event's
 * origin, name, params and timestamp unchanged. A RemoteException from the proxy is caught and
 * logged as a warning through the service's config provider, so a failing remote interceptor never
 * reaches the caller.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import app.analytics.EventHandlerProxy;

public final class EventInterceptorAdapter implements AnalyticsEventListener {
    public final EventHandlerProxy interceptor;
    public final AppMeasurementDynamiteService service;

    public EventInterceptorAdapter(AppMeasurementDynamiteService appMeasurementDynamiteService, EventHandlerProxy handler) {
        service = appMeasurementDynamiteService;
        interceptor = handler;
    }

    @Override // app.measurement.AnalyticsEventListener
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        try {
            interceptor.handleEvent(origin, name, params, timestamp);
        } catch (RemoteException e) {
            // When the service's provider field is null, the exception is dropped without being
            // logged.
            AppConfigProvider appConfigProvider = service.O;
            if (appConfigProvider != null) {
                appConfigProvider.getLogger().warn().log("Event interceptor threw exception", e);
            }
        }
    }
}
