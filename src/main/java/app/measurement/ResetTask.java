/*
 * Resets the owner's engine for the given app metadata. It calls prepare on the engine immediately
 * before reset, in the same order as the other DataClient tasks.
 */
package app.measurement;

import com.google.android.gms.measurement.internal.zzq;

public final class ResetTask implements Runnable {
   public final DataClient owner;
   public final zzq config;

   public ResetTask(DataClient owner, zzq config) {
      this.owner = owner;
      this.config = config;
   }

   @Override
   public final void run() {
      DataClient.getEngine(this.owner).prepare();
      DataClient.getEngine(this.owner).reset(this.config);
   }
}
