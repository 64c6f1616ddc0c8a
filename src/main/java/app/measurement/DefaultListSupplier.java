/*
 * A shared, stateless supplier whose get returns whether ConfigFlags reports the third flag on,
 * boxed as a Boolean.
 */
package app.measurement;

import java.util.List;

import app.analytics.ConfigFlags;

public final class DefaultListSupplier implements ValueSupplier {
   public static final DefaultListSupplier INSTANCE = new DefaultListSupplier();

   @Override
   public final Object get() {
      List list = MeasurementConstants.ENTRIES;
      return ConfigFlags.isThirdFlagOn();
   }
}
