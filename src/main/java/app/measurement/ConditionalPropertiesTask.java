/*
 * Fetches conditional properties from the measurement service and delivers them to an
 * EventCallback as a list of bundles. The list starts empty and is replaced only when the service
 * call succeeds. Delivery sits in finally, so the callback gets a list whether the service is
 * missing, throws a RemoteException, or answers.
 */
package app.measurement;

import android.os.RemoteException;

import api.client.Preconditions;
import app.analytics.EventCallback;

import com.google.android.gms.measurement.internal.zzq;

import java.util.ArrayList;

public final class ConditionalPropertiesTask implements Runnable {
   public final MeasurementServiceClient owner;
   public final String name;
   public final String origin;
   public final zzq config;
   public final EventCallback result;

   public ConditionalPropertiesTask(MeasurementServiceClient owner, String name, String origin, zzq config, EventCallback result) {
      this.owner = owner;
      this.name = name;
      this.origin = origin;
      this.config = config;
      this.result = result;
   }

   @Override
   public final void run() {
      ArrayList list = new ArrayList();

      try {
         MeasurementServiceInterface service = MeasurementServiceClient.getService(this.owner);
         if (service == null) {
            AppComponent component = (AppComponent) this.owner;
            component.app.getLogger().getErrorLogger().log("Failed to get conditional properties; not connected to service", this.name, this.origin);
         } else {
            // Once a service is available, the config must be non-null; unlike the fetch task,
            // there is no app-id branch.
            Preconditions.checkNotNull(this.config);
            list = EventUtils.toBundleList(service.getConditionalProperties(this.name, this.origin, this.config));
            MeasurementServiceClient.onServiceCallComplete(this.owner);
         }
      } catch (RemoteException e) {
         AppComponent component = (AppComponent) this.owner;
         component.app.getLogger().getErrorLogger().log("Failed to get conditional properties; remote exception", this.name, this.origin, e);
      } finally {
         AppComponent component = (AppComponent) this.owner;
         component.app.getUtils().deliverBundleList(this.result, list);
      }
   }
}
