/*
 * A Runnable that passes its stored timestamp to EventRecorder.handleTimestamp with its recorder,
 * so that call can be queued and run later.
 */
package app.measurement;

public final class TimestampTask implements Runnable {
   public final long timestamp;
   public final EventRecorder recorder;

   public TimestampTask(EventRecorder recorder, long timestamp) {
      this.recorder = recorder;
      this.timestamp = timestamp;
   }

   @Override
   public final void run() {
      EventRecorder.handleTimestamp(this.recorder, this.timestamp);
   }
}
