/*
 * Supplies the default batch size through a shared singleton. Reading MeasurementConstants.flags
 * first forces that class to initialize before the value is fetched.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class BatchSizeSupplier implements ValueSupplier {
   public static final BatchSizeSupplier instance = new BatchSizeSupplier();

   @Override
   public final Object get() {
      List list = MeasurementConstants.flags;
      return DefaultBatchSizes.getBatchSize();
   }
}
