/*
 * Posted task that tells the host's listener to refresh, looking the listener up when it runs.
 */
package app.ads4;

public final class AdRunnable implements Runnable {
   public final AdHost owner;

   public AdRunnable(AdHost owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      AdHost host = this.owner;
      // A null listener makes the run a no-op rather than an error.
      if (AdHost.getListener(host) != null) {
         AdHost.getListener(host).onRefresh();
      }
   }
}
