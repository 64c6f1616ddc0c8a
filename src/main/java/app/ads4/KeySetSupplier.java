/*
 * Supplier that returns the key set of its AdFormat3 source, calling getKeySet again on every get.
 */
package app.ads4;

import java.util.Set;

public final class KeySetSupplier implements Supplier {
   public final AdFormat3 source;

   public KeySetSupplier(AdFormat3 source) {
      this.source = source;
   }

   public static Set keySet(AdFormat3 source) {
      return source.getKeySet();
   }

   @Override
   public final Object get() {
      return keySet(this.source);
   }
}
