/*
 * Ends the owner's session at the captured time, passing true. It then calls the service client's
 * fetchIntoReference with a new AtomicReference.
 */
package app.measurement;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionEndTask implements Runnable {
   public final ConsentManager owner;
   public final long time;

   public SessionEndTask(ConsentManager owner, long time) {
      this.owner = owner;
      this.time = time;
   }

   @Override
   public final void run() {
      this.owner.endSession(this.time, true);
      ((AppComponent) this.owner).app.getServiceClient().fetchIntoReference(new AtomicReference<>());
   }
}
