/*
 * Runnable that sends the app launch to the bound measurement service, marks the launch as sent in
 * the local data store, flushes pending events with the same launch parameters, and finally calls
 * onRetryTimeout on the owner. Without a service the launch is logged and dropped; a
 * RemoteException is logged and skips every later step.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzq;

import api.client.Preconditions2;

public final class SendAppLaunchTask implements Runnable {

   public final zzq launchParams;
   public final MeasurementServiceClient owner;

   public SendAppLaunchTask(MeasurementServiceClient owner, zzq launchParams) {
      this.owner = owner;
      this.launchParams = launchParams;
   }

   @Override
   public final void run() {
      MeasurementServiceInterface service = MeasurementServiceClient.getService(this.owner);
      // A missing service drops the launch with no retry from this task.
      if (service == null) {
         ((MeasurementComponent) this.owner).app.getLogger().error().log("Discarding data. Failed to send app launch");
         return;
      }

      try {
         Preconditions2.checkNotNull(this.launchParams);
         service.onAppLaunch(this.launchParams);
         ((MeasurementComponent) this.owner).app.getLocalDataStore().onAppLaunchSent();
         this.owner.sendPendingEvents(service, null, this.launchParams);
         MeasurementServiceClient.onRetryTimeout(this.owner);
      } catch (RemoteException e) {
         ((MeasurementComponent) this.owner).app.getLogger().error().logValue("Failed to send app launch to the service", e);
      }
   }
}
