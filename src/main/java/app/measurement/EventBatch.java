/*
 * Collects events into one batch while they share an hour bucket and stay under configured limits
 * on total size and event count; each event's timestamp goes into a parallel list at the same
 * index.
 */
package app.measurement;

import java.util.ArrayList;
import java.util.List;

import app.analytics.EventBundle;
import app.analytics.MeasurementEvent;
import api.client.Preconditions2;

public final class EventBatch {
   public final AppMeasurementManager owner;
   public long totalLength;
   public EventBundle lastEvent;
   public List events;
   public List timestamps;

   public EventBatch(AppMeasurementManager owner, BatchAccess access) {
      this.owner = owner;
   }

   /**
    * Integer division floors the millisecond timestamp, so 7,199,999 gives 1 and 7,200,000 gives
    * 2.
    */
   public static final long getAgeInHours(MeasurementEvent event) {
      return event.getTimestampMillis() / 1000L / 60L / 60L;
   }

   public final boolean addEvent(long timestamp, MeasurementEvent event) {
      Preconditions2.checkNotNull(event);
      if (this.events == null) {
         this.events = new ArrayList();
      }

      if (this.timestamps == null) {
         this.timestamps = new ArrayList();
      }

      // Only the first event's hour is compared, and a rejected event leaves totalLength and both
      // lists unchanged.
      if (!this.events.isEmpty() && getAgeInHours((MeasurementEvent)this.events.get(0)) != getAgeInHours(event)) {
         return false;
      } else {
         long newLength = this.totalLength + (long)event.getSize();
         this.owner.getConfig();
         // The limit is clamped to at least 0; with total 900, size 100 and limit 1000, the sum
         // reaches 1000 and is rejected.
         if (newLength >= (long)Math.max(0, (Integer)MeasurementConstants.MAX_BATCH_SIZE.get((Object)null))) {
            return false;
         } else {
            this.totalLength = newLength;
            this.events.add(event);
            this.timestamps.add(timestamp);
            int size = this.events.size();
            this.owner.getConfig();
            // A false here means the event was added but the batch is now full: with a limit of 3,
            // the third add stores the event and returns false.
            return size < Math.max(1, (Integer)MeasurementConstants.MAX_BUNDLES_PER_BATCH.get((Object)null));
         }
      }
   }
}
