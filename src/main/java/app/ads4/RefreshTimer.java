/*
 * Refresh state machine with states 1, 2 and 3, held in volatile fields and changed under a
 * private lock. Each updateState call first moves state 3 back to 1 once the configured reset
 * delay has passed since the last change. It then moves state 2 to 3 and stamps the change time.
 */
package app.ads4;

import ads.loader.AdHelpers;
import app.ads2.AdServices;

public final class RefreshTimer {
   public final Object lock = new Object();
   public volatile int state = 1;
   public volatile long lastChangeTime = 0L;

   public RefreshTimer(TimerSource shouldLockAtStop) {
   }

   public final void updateState() {
      long deadline = AdServices.getNetworkClient().currentTimeMillis();
      synchronized (this.lock) {
         // State 3 falls back to 1 once the configured delay has passed.
         if (this.state == 3 && this.lastChangeTime + (Long) AdHelpers.getAdEventHelper().get(ConfigKeys.STATE_RESET_DELAY) <= deadline) {
            this.state = 1;
         }
      }

      // The clock is read again so that the 2-to-3 change records the current time. Because the
      // reset runs first, a state 3 that returns to 1 is not moved again in the same call.
      // Example: a change at 1000 with a delay of 500 returns to 1 at 1500 or later.
      deadline = AdServices.getNetworkClient().currentTimeMillis();
      synchronized (this.lock) {
         if (this.state == 2) {
            this.state = 3;
            if (this.state == 3) {
               this.lastChangeTime = deadline;
            }
         }
      }
   }
}
