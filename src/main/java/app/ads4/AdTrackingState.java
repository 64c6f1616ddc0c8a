/*
 * Tracking state that wraps a media source in a TimelineMaskingSource and keeps a generation
 * counter, a dirty flag and a list of pending items. The lock object is exposed through getLock so
 * that callers can synchronize on the same monitor.
 */
package app.ads4;

import java.util.ArrayList;
import java.util.List;

public final class AdTrackingState implements SourceHolder {
   public final TimelineMaskingSource tracker;
   public int generation;
   public boolean dirty;
   public final List pendingItems;
   public final Object lock;

   public AdTrackingState(MediaSource actualTimeline, boolean enabled) {
      this.tracker = new TimelineMaskingSource(actualTimeline, enabled);
      this.pendingItems = new ArrayList<>();
      this.lock = new Object();
   }

   @Override
   public final Object getLock() {
      return this.lock;
   }

   /**
    * Starts a new generation: the counter takes the given value, the dirty flag clears and pending
    * items are dropped in one call.
    */
   public final void resetGeneration(int generation) {
      this.generation = generation;
      this.dirty = false;
      this.pendingItems.clear();
   }

   @Override
   public final Timeline getTrackerSession() {
      return this.tracker.getTimeline();
   }
}
