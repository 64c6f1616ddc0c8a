/*
 * Supplies the AdInitiator derived from an AdFormatHolder on each get call, passing it through
 * Checks.checkNotNull before returning it.
 */
package ads.signal;

import app.ads4.AdInitiator;
import app.ads4.Checks;
import app.ads4.Supplier;

public final class AdFormatSupplier implements Supplier {
   public final AdFormatHolder format;

   public AdFormatSupplier(AdFormatHolder format) {
      this.format = format;
   }

   @Override
   public final Object get() {
      AdInitiator initiator = this.format.getAdFormat();
      Checks.checkNotNull(initiator);
      return initiator;
   }
}
