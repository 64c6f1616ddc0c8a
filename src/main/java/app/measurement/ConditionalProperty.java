/*
 * Holds one conditional property's name, origin and creation time, plus its trigger and
 * time-to-live settings. Only active can change after construction, and it always starts false.
 * The three-argument constructor sets triggerEnabled to false and timeToLive to 0.
 */
package app.measurement;

public final class ConditionalProperty {
   public boolean active;
   public final long creationTime;
   public final String name;
   public final String origin;
   public final long timeToLive;
   public final boolean triggerEnabled;

   public ConditionalProperty(String name, String origin, long creationTime) {
      this(name, origin, creationTime, false, 0L);
   }

   public ConditionalProperty(String name, String origin, long creationTime, boolean triggerEnabled, long timeToLive) {
      this.name = name;
      this.origin = origin;
      this.creationTime = creationTime;
      this.active = false;
      this.triggerEnabled = triggerEnabled;
      this.timeToLive = timeToLive;
   }
}
