/*
 * Fetches the app instance id from the measurement service and hands the result, or null, to a
 * callback through the app's task queue. The remote service is asked only when analytics storage
 * consent is granted. A non-null id is saved to the identity and the database. The finally block
 * guarantees the callback is finished exactly once, even on unexpected exceptions.
 */
package app.measurement;

import android.os.RemoteException;

import api.client.Preconditions;

import app.analytics.EventCallback;

import com.google.android.gms.measurement.internal.zzq;

public final class FetchInstanceIdTask implements Runnable {
    public final MeasurementServiceClient service;
    public final zzq appMetadata;
    public final EventCallback callback;

    public FetchInstanceIdTask(MeasurementServiceClient measurementServiceClient, zzq appMetadata, EventCallback eventCallback) {
        this.service = measurementServiceClient;
        this.appMetadata = appMetadata;
        this.callback = eventCallback;
    }

    @Override
    public final void run() {
        // Starts as null, so every path that fails or skips the call reports null to the callback.
        String appInstanceId = null;
        try {
            // With consent denied, any stored id is cleared instead of fetched.
            if (!((AppComponent) this.service).app.getCurrentDay().getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                ((AppComponent) this.service).app.getLogger().info().log("Analytics storage consent denied; will not get app instance id");
                ((AppComponent) this.service).app.getIdentity().setAppInstanceId(null);
                ((AppComponent) this.service).app.getCurrentDay().database.saveAppInstanceId(null);
            } else {
                MeasurementServiceInterface service = MeasurementServiceClient.getService(this.service);
                if (service == null) {
                    ((AppComponent) this.service).app.getLogger().warning().log("Failed to get app instance id");
                } else {
                    Preconditions.checkNotNull(this.appMetadata);
                    // The service may return null; in that case nothing is stored, but
                    // onRetryTimeout still runs.
                    appInstanceId = service.getAppInstanceId(this.appMetadata);
                    if (appInstanceId != null) {
                        ((AppComponent) this.service).app.getIdentity().setAppInstanceId(appInstanceId);
                        ((AppComponent) this.service).app.getCurrentDay().database.saveAppInstanceId(appInstanceId);
                    }
                    // Runs only when the remote call returned without throwing.
                    MeasurementServiceClient.onRetryTimeout(this.service);
                }
            }
        } catch (RemoteException e) {
            ((AppComponent) this.service).app.getLogger().warning().log("Failed to get app instance id", e);
        } finally {
            ((AppComponent) this.service).app.getTaskQueue().finish(this.callback, appInstanceId);
        }
    }
}
