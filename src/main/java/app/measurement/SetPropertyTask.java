/*
 * A Runnable that sets or clears one entry in the data client's property store, keyed by key,
 * using the stored name, origin and timestamp.
 */
package app.measurement;

public final class SetPropertyTask implements Runnable {
   public final DataClient client;
   public final String name;
   public final long timestamp;
   public final String key;
   public final String origin;

   public SetPropertyTask(DataClient client, String name, String key, String origin, long timestamp) {
      this.client = client;
      this.name = name;
      this.key = key;
      this.origin = origin;
      this.timestamp = timestamp;
   }

   @Override
   public final void run() {
      // A null name clears the entry by storing null under key instead of a property.
      if(this.name == null) {
         DataClient.getPropertyStore(this.client).setProperty(this.key, null);
      } else {
         DataClient client = this.client;
         // Otherwise a new ConditionalProperty is built from origin, name and timestamp and
         // replaces whatever was stored under key.
         ConditionalProperty property = new ConditionalProperty(this.origin, this.name, this.timestamp);
         DataClient.getPropertyStore(client).setProperty(this.key, property);
      }
   }
}
