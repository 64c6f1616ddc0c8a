/*
 * A shared, stateless supplier whose get returns the batch size read from DefaultBatchSizes on
 * every call.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class ConfigSupplier implements ValueSupplier {
   public static final ConfigSupplier INSTANCE = new ConfigSupplier();

   @Override
   public final Object get() {
      List list = MeasurementConstants.ENTRIES;
      return DefaultBatchSizes.getBatchSize();
   }
}
