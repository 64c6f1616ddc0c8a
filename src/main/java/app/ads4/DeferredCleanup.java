/*
 * Runnable that stops and then releases the host's controller when it is non-null, and does
 * nothing when there is no controller.
 */
package app.ads4;

public final class DeferredCleanup implements Runnable {
   public final CleanupHost holder;

   public DeferredCleanup(CleanupHost holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      CleanupHost host = this.holder;
      if (CleanupHost.getController(host) != null) {
         CleanupHost.getController(host).stop();
         CleanupHost.getController(this.holder).release();
      }

   }
}
