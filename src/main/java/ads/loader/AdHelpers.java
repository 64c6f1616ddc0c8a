/*
 * Process-wide singleton holding one AdRequestHelper, one AdResponseHelper and one FlagsManager,
 * each created when the class initializes. The static getters return these shared objects, so
 * every caller works with the same instances.
 */
package ads.loader;

import app.ads4.AdRequestHelper;
import app.ads4.AdResponseHelper;
import app.ads4.FlagsManager;

public final class AdHelpers {
   public static final AdHelpers instance = new AdHelpers();
   public final AdRequestHelper adRequestHelper = new AdRequestHelper();
   public final AdResponseHelper adResponseHelper = new AdResponseHelper();
   public final FlagsManager adEventHelper = new FlagsManager();

   public static AdRequestHelper getAdRequestHelper() {
      return instance.adRequestHelper;
   }

   public static FlagsManager getAdEventHelper() {
      return instance.adEventHelper;
   }

   public static AdResponseHelper getAdResponseHelper() {
      return instance.adResponseHelper;
   }
}
