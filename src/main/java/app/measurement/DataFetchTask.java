/*
 * Callable that checks the owner's app is ready, then returns its database's conditional
 * properties for the given package name, origin and namespace.
 */
package app.measurement;

import java.util.concurrent.Callable;

public final class DataFetchTask implements Callable {

   public final String packageName;
   public final String origin;
   public final String namespace;
   public final DataClient owner;

   public DataFetchTask(DataClient owner, String packageName, String origin, String namespace) {
      this.owner = owner;
      this.packageName = packageName;
      this.origin = origin;
      this.namespace = namespace;
   }

   @Override
   public final Object call() throws Exception {
      // Must run before the query, since the database is reached through the same app.
      DataClient.getApp(this.owner).checkReady();
      return DataClient.getApp(this.owner).getDatabase().getConditionalProperties(this.packageName, this.origin, this.namespace);
   }
}
