/*
 * Shared singleton supplier returning DefaultBatchSizes.value() narrowed to int on each get.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class IntDefaultSupplier implements ValueSupplier {
   public static final IntDefaultSupplier INSTANCE = new IntDefaultSupplier();

   @Override
   public final Object get() {
      List list = MeasurementConstants.FLAGS;
      return (int)DefaultBatchSizes.value();
   }
}
