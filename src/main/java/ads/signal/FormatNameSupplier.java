/*
 * Supplies the lowercase format name of an AdFormatHolder on each get, passing it through
 * Checks.checkNotNull before returning it.
 */
package ads.signal;

import app.ads4.Supplier;
import app.ads4.Checks;

public final class FormatNameSupplier implements Supplier {
   public final AdFormatHolder format;

   public FormatNameSupplier(AdFormatHolder format) {
      this.format = format;
   }

   @Override
   public final Object get() {
      String name = this.format.getLowerCaseFormat();
      Checks.checkNotNull(name);
      return name;
   }
}
