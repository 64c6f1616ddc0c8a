/*
 * Singleton ValueSupplier that returns ConfigFlags.isFlagOn(). It reads MeasurementConstants.flags
 * first so that class initializes before the flag is read.
 */
package app.measurement;

import java.util.List;

import app.analytics.ConfigFlags;

public final class FlagSupplier implements ValueSupplier {
   public static final FlagSupplier instance = new FlagSupplier();

   @Override
   public final Object get() {
      List list = MeasurementConstants.flags;
      return ConfigFlags.isFlagOn();
   }
}
