/*
 * BundleWriter that stores the boolean given at construction under the "is_gbid" key of a Bundle.
 */
package app.ads4;

import android.os.Bundle;

public final class GbidFlagWriter implements BundleWriter {
   public final boolean gbid;

   public GbidFlagWriter(boolean gbidStatus) {
      this.gbid = gbidStatus;
   }

   @Override
   public final void writeToBundle(Object object) {
      ((Bundle)object).putBoolean("is_gbid", this.gbid);
   }
}
