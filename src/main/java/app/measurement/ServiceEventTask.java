/*
 * Applies one user-property change on the owner's engine after preparing the engine. When
 * event.i() returns null, the property identified by event.O_7 is deleted; otherwise the event is
 * set. Both cases pass the given app metadata.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzlk;
import com.google.android.gms.measurement.internal.zzq;

public final class ServiceEventTask implements Runnable {
   public final DataClient owner;
   public final zzlk event;
   public final zzq appMetadata;

   public ServiceEventTask(DataClient owner, zzlk event, zzq appMetadata) {
      this.owner = owner;
      this.event = event;
      this.appMetadata = appMetadata;
   }

   @Override
   public final void run() {
      DataClient.getEngine(this.owner).prepare();
      if (this.event.i() == null) {
         DataClient.getEngine(this.owner).deleteUserProperty(this.event.O_7, this.appMetadata);
      } else {
         DataClient.getEngine(this.owner).setUserProperty(this.event, this.appMetadata);
      }

   }
}
