package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class MaxBatchCountSupplier implements ValueSupplier {
   public static final MaxBatchCountSupplier instance = new MaxBatchCountSupplier();

   @Override
   public final Object get() {
      List list = MeasurementConstants.flags;
      return (int) DefaultBatchSizes.getMaxBatchCount();
   }
}
