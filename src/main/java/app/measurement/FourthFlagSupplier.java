/*
 * Singleton ValueSupplier that returns ConfigFlags.isFourthFlagOn(). It reads
 * MeasurementConstants.flags first so that class initializes before the flag is read.
 */
package app.measurement;

import java.util.List;

import app.analytics.ConfigFlags;

public final class FourthFlagSupplier implements ValueSupplier {
   public static final FourthFlagSupplier instance = new FourthFlagSupplier();

   @Override
   public final Object get() {
      List list = MeasurementConstants.flags;
      return ConfigFlags.isFourthFlagOn();
   }
}
