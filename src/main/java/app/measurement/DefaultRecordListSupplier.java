/*
 * Shared singleton supplier whose get returns DefaultRecordList.value() freshly on each call.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultRecordList;

public final class DefaultRecordListSupplier implements ValueSupplier {
   public static final DefaultRecordListSupplier INSTANCE = new DefaultRecordListSupplier();

   @Override
   public final Object get() {
      List list = MeasurementConstants.FLAGS;
      return DefaultRecordList.value();
   }
}
