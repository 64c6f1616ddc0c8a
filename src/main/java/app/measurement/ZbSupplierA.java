/*
 * Singleton ValueSupplier whose get returns DefaultBatchSizes.createDefault(), called again on
 * each invocation rather than cached.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class ZbSupplierA implements ValueSupplier {

    public static final ZbSupplierA INSTANCE = new ZbSupplierA();


    @Override
    public final Object get() {

        List list = MeasurementConstants.DEFAULT_LIST;

        return DefaultBatchSizes.createDefault();
    }

}
