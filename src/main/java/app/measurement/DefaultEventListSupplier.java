/*
 * Shared singleton supplier whose get returns DefaultEventList.value() freshly on each call.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultEventList;

public final class DefaultEventListSupplier implements ValueSupplier {
   public static final DefaultEventListSupplier INSTANCE = new DefaultEventListSupplier();

   @Override
   public final Object get() {
      List list = MeasurementConstants.FLAGS;
      return DefaultEventList.value();
   }
}
