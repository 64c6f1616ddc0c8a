/*
 * Loads the stored record for one app id as a Callable result. call first prepares the owner's
 * engine and then returns whatever the engine's storage loads for that id.
 */
package app.measurement;

import java.util.concurrent.Callable;

public final class AppInstanceIdFetchTask implements Callable {
   public final DataClient owner;
   public final String appId;

   public AppInstanceIdFetchTask(DataClient owner, String appId) {
      this.owner = owner;
      this.appId = appId;
   }

   @Override
   public final Object call() throws Exception {
      DataClient.getEngine(this.owner).prepare();
      return DataClient.getEngine(this.owner).getStorage().loadForApp(this.appId);
   }
}
