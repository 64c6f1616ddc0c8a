/*
 * Singleton ValueSupplier that returns ConfigFlags.isOtherFlagOn(). It reads
 * MeasurementConstants.flags first so that class initializes before the flag is read.
 */
package app.measurement;

import java.util.List;

import app.analytics.ConfigFlags;

public final class OtherFlagSupplier implements ValueSupplier {
   public static final OtherFlagSupplier instance = new OtherFlagSupplier();

   @Override
   public final Object get() {
      List list = MeasurementConstants.flags;
      return ConfigFlags.isOtherFlagOn();
   }
}
