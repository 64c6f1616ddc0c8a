/*
 * BundleWriter that puts the long given at construction under the "cldut" key; the target must be
 * a Bundle, or the cast throws.
 */
package app.ads4;

import android.os.Bundle;

public final class LastUpdateBundleWriter implements BundleWriter {
   public final long lastUpdateTime;

   public LastUpdateBundleWriter(long lastUpdateTime) {
      this.lastUpdateTime = lastUpdateTime;
   }

   @Override
   public final void writeToBundle(Object bundle) {
      ((Bundle)bundle).putLong("cldut", this.lastUpdateTime);
   }
}
