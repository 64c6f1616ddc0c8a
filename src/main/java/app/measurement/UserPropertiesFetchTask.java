/*
 * Fetches user properties from the remote measurement service and hands them over through a shared
 * AtomicReference. run holds the reference's monitor, stores the service's list, or an empty list
 * when not connected or on a RemoteException, and notifies in finally so a thread waiting on that
 * reference is woken even when the call fails.
 */
package app.measurement;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzq;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import api.client.Preconditions;

public final class UserPropertiesFetchTask implements Runnable {
   public final AtomicReference result;
   public final String appId;
   public final boolean includeInternal;
   public final zzq appInfo;
   public final String filter;
   public final String origin;
   public final MeasurementServiceClient client;

   public UserPropertiesFetchTask(MeasurementServiceClient client, AtomicReference result, String appId, String origin, String filter, zzq appInfo, boolean includeInternal) {
      this.client = client;
      this.result = result;
      this.appId = appId;
      this.origin = origin;
      this.filter = filter;
      this.appInfo = appInfo;
      this.includeInternal = includeInternal;
   }

   @Override
   public final void run() {
      // Holding this monitor is required for the notify in finally; without it notify throws
      // IllegalMonitorStateException.
      synchronized(this.result) {
         try {
            MeasurementServiceInterface service = MeasurementServiceClient.getService(this.client);
            // When not connected, origin and filter are logged and an empty list is stored instead
            // of null; finally still notifies.
            if(service == null) {
               ((AppComponent)this.client).app.getLogger().error().logFormatted("(legacy) Failed to get user properties; not connected to service", null, this.origin, this.filter);
               this.result.set(Collections.emptyList());
               return;
            }

            // Without an app id the lookup for this app is taken
            if(TextUtils.isEmpty(this.appId)) {
               // appInfo must be non-null on this path; otherwise checkNotNull throws and no
               // result is stored.
               Preconditions.checkNotNull(this.appInfo);
               this.result.set(service.getUserPropertiesForApp(this.origin, this.filter, this.includeInternal, this.appInfo));
            } else {
               // A non-empty appId queries across apps, and appInfo is not used.
               this.result.set(service.getUserPropertiesAcrossApps(this.appId, this.origin, this.filter, this.includeInternal));
            }

            // Reached only after a result from the service has been stored.
            MeasurementServiceClient.onRetryTimeout(this.client);
         } catch (RemoteException e) {
            ((AppComponent)this.client).app.getLogger().error().logFormatted("(legacy) Failed to get user properties; remote exception", null, this.origin, e);
            // A remote failure also stores an empty list, so the waiter reads a list rather than
            // an earlier value.
            this.result.set(Collections.emptyList());
         } finally {
            this.result.notify();
         }
      }
   }
}
