package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class BatchSizesSupplier implements ValueSupplier {
   public static final BatchSizesSupplier instance = new BatchSizesSupplier();

   @Override
   public final Object get() {
      List list = MeasurementConstants.flags;
      return DefaultBatchSizes.getBatchSizes();
   }
}
