/*
 * Singleton ValueSupplier returning DefaultBatchSizes.getMaxBatchLimit() cast to int and boxed as
 * an Integer. Reading MeasurementConstants.flags first forces that class to initialize.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class MaxBatchLimitSupplier implements ValueSupplier {
   public static final MaxBatchLimitSupplier instance = new MaxBatchLimitSupplier();

   @Override
   public final Object get() {
      List list = MeasurementConstants.flags;
      return (int) DefaultBatchSizes.getMaxBatchLimit();
   }
}
