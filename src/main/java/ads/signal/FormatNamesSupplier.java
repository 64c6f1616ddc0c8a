/*
 * Supplies a new single-element set holding the holder's lowercase format name on each get call.
 */
package ads.signal;

import app.ads4.Supplier;

public final class FormatNamesSupplier implements Supplier {
   public final AdFormatHolder format;

   public FormatNamesSupplier(AdFormatHolder format) {
      this.format = format;
   }

   @Override
   public final Object get() {
      return this.format.getFormatNames();
   }
}
