/*
 * Fetches the app instance id from the measurement service into a shared AtomicReference and wakes
 * a thread waiting on that reference's monitor. The whole body runs while holding the reference's
 * lock. Every exit path ends with notify, so a waiter is released whether the id was fetched,
 * consent was denied, the service was missing or the call threw. When a non-null id arrives it is
 * also stored in the identity and the database.
 */
package app.measurement;

import android.os.RemoteException;

import api.client.Preconditions;

import com.google.android.gms.measurement.internal.zzq;

import java.util.concurrent.atomic.AtomicReference;

public final class FetchAppInstanceIdTask implements Runnable {
    public final MeasurementServiceClient service;
    public final AtomicReference resultRef;
    public final zzq appMetadata;

    public FetchAppInstanceIdTask(MeasurementServiceClient measurementServiceClient, AtomicReference atomicReference, zzq appMetadata) {
        this.service = measurementServiceClient;
        this.resultRef = atomicReference;
        this.appMetadata = appMetadata;
    }

    @Override
    public final void run() {
        AtomicReference atomicReference;
        // The lock is required for the notify calls below, which would otherwise throw
        // IllegalMonitorStateException.
        synchronized (this.resultRef) {
            try {
                try {
                    // Without analytics storage consent the remote service is never contacted.
                    if (((AppComponent) this.service).app.getCurrentDay().getConsentSettings().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        MeasurementServiceInterface service = MeasurementServiceClient.getService(this.service);
                        if (service == null) {
                            ((AppComponent) this.service).app.getLogger().warning().log("Failed to get app instance id");
                            // With no service, the reference is left as it was, not cleared.
                            atomicReference = this.resultRef;
                        } else {
                            Preconditions.checkNotNull(this.appMetadata);
                            // The reference is set before anything else reads it. A
                            // RemoteException here leaves the previous value in place.
                            this.resultRef.set(service.getAppInstanceId(this.appMetadata));
                            String str = (String) this.resultRef.get();
                            if (str != null) {
                                ((AppComponent) this.service).app.getIdentity().setAppInstanceId(str);
                                ((AppComponent) this.service).app.getCurrentDay().database.saveAppInstanceId(str);
                            }
                            // Runs only after a successful remote call, including one that
                            // returned null.
                            MeasurementServiceClient.onRetryTimeout(this.service);
                            atomicReference = this.resultRef;
                        }
                    } else {
                        ((AppComponent) this.service).app.getLogger().info().log("Analytics storage consent denied; will not get app instance id");
                        ((AppComponent) this.service).app.getIdentity().setAppInstanceId(null);
                        ((AppComponent) this.service).app.getCurrentDay().database.saveAppInstanceId(null);
                        // Consent denial sets the reference to null, along with the stored
                        // identity and database copies.
                        this.resultRef.set(null);
                        atomicReference = this.resultRef;
                    }
                } catch (RemoteException e) {
                    ((AppComponent) this.service).app.getLogger().warning().log("Failed to get app instance id", e);
                    atomicReference = this.resultRef;
                }
            } catch (Throwable th) {
                // Any other exception still wakes the waiter before it is rethrown, so the waiter
                // is never left blocked.
                this.resultRef.notify();
                throw th;
            }
            // notify wakes at most one thread waiting on the reference.
            atomicReference.notify();
        }
    }
}
