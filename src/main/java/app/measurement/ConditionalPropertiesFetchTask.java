/*
 * Fetches conditional properties from the measurement service and hands them back through a shared
 * AtomicReference. The whole run holds the reference's monitor. It stores the service's answer, or
 * an empty list when not connected or on a RemoteException. On every exit it notifies the
 * reference, so a thread waiting on it can wake and read the result.
 */
package app.measurement;

import android.os.RemoteException;
import android.text.TextUtils;

import api.client.Preconditions;

import com.google.android.gms.measurement.internal.zzq;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class ConditionalPropertiesFetchTask implements Runnable {
   public final MeasurementServiceClient owner;
   public final AtomicReference resultRef;
   public final String appId;
   public final String origin;
   public final String name;
   public final zzq config;

   public ConditionalPropertiesFetchTask(MeasurementServiceClient owner, AtomicReference resultRef, String appId, String origin, String name, zzq config) {
      this.owner = owner;
      this.resultRef = resultRef;
      this.appId = appId;
      this.origin = origin;
      this.name = name;
      this.config = config;
   }

   @Override
   public final void run() {
      // Holding this monitor is required for the notify in the finally block, which would
      // otherwise throw IllegalMonitorStateException.
      synchronized (this.resultRef) {
         try {
            MeasurementServiceInterface service = MeasurementServiceClient.getService(this.owner);
            // When not connected, it logs and publishes an empty list; the return still passes
            // through finally, so the waiting thread is notified.
            if (service == null) {
               AppComponent component = (AppComponent) this.owner;
               component.app.getLogger().getErrorLogger().log("(legacy) Failed to get conditional properties; not connected to service", (Object) null, this.origin, this.name);
               this.resultRef.set(Collections.emptyList());
               return;
            }

            // With no app id, the config argument is used and must be non-null; with an app id,
            // the config argument is not consulted.
            if (TextUtils.isEmpty(this.appId)) {
               Preconditions.checkNotNull(this.config);
               this.resultRef.set(service.getConditionalProperties(this.origin, this.name, this.config));
            } else {
               this.resultRef.set(service.getConditionalPropertiesForApp(this.appId, this.origin, this.name));
            }

            // Reached only after the service call succeeds.
            MeasurementServiceClient.onServiceCallComplete(this.owner);
         } catch (RemoteException e) {
            AppComponent component = (AppComponent) this.owner;
            component.app.getLogger().getErrorLogger().log("(legacy) Failed to get conditional properties; remote exception", (Object) null, this.origin, e);
            this.resultRef.set(Collections.emptyList());
         } finally {
            this.resultRef.notify();
         }
      }
   }
}
