/*
 * Tracks elapsed realtime since start(), where a start time of zero means not started.
 */
package app.measurement;

import api.client.Preconditions;
import app.values.Clock;

public final class SessionTimer {
   public final Clock clock;
   public long startTime;

   public SessionTimer(Clock clock) {
      Preconditions.checkNotNull(clock);
      this.clock = clock;
   }

   public final void reset() {
      this.startTime = 0L;
   }

   /**
    * Returns true when the timer was never started or has been reset. Otherwise it returns true
    * once at least 3600000 ms (one hour) of elapsed realtime have passed; for example, starting at
    * 1000 and checking at 3601000 gives true.
    */
   public final boolean hasHourPassed(long unused) {
      if (this.startTime == 0L) {
         return true;
      } else {
         return this.clock.elapsedRealtime() - this.startTime >= 3600000L;
      }
   }

   public final void start() {
      this.startTime = this.clock.elapsedRealtime();
   }
}
