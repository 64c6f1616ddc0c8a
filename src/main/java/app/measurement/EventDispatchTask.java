/*
 * Defers a property update. The name, origin, value and timestamp are captured when the task is
 * built and passed unchanged to the ConsentManager's setProperty whenever an executor runs the
 * task.
 */
package app.measurement;

public final class EventDispatchTask implements Runnable {
   public final ConsentManager owner;
   public final String name;
   public final String origin;
   public final Object value;
   public final long timestamp;

   public EventDispatchTask(ConsentManager owner, String name, String origin, Object value, long timestamp) {
      this.owner = owner;
      this.name = name;
      this.origin = origin;
      this.value = value;
      this.timestamp = timestamp;
   }

   @Override
   public final void run() {
      this.owner.setProperty(this.name, this.origin, this.value, this.timestamp);
   }
}
