/*
 * Captures a name and a time so that EventRecorder.runDelayed can run later, on whatever thread
 * executes this Runnable, using the values fixed at construction.
 */
package app.measurement;

public final class DelayedTask implements Runnable {
   public final EventRecorder owner;
   public final String name;
   public final long time;

   public DelayedTask(EventRecorder owner, String name, long time) {
      this.owner = owner;
      this.name = name;
      this.time = time;
   }

   @Override
   public final void run() {
      EventRecorder.runDelayed(this.owner, this.name, this.time);
   }
}
