/*
 * Singleton ValueSupplier whose get returns DefaultBatchSizes.createAlternate(), called again on
 * each invocation rather than cached.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class ZbSupplierB implements ValueSupplier {

    public static final ZbSupplierB INSTANCE = new ZbSupplierB();


    @Override
    public final Object get() {

        List list = MeasurementConstants.DEFAULT_LIST;

        return DefaultBatchSizes.createAlternate();
    }


}
