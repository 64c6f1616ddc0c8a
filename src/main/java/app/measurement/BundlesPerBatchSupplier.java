/*
 * Supplies the default number of bundles per batch through ValueSupplier; the shared INSTANCE
 * returns DefaultBatchSizes' current value on every get call.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class BundlesPerBatchSupplier implements ValueSupplier {
    public static final BundlesPerBatchSupplier INSTANCE = new BundlesPerBatchSupplier();

    @Override // app.measurement.ValueSupplier
    public final Object get() {
        List list = MeasurementConstants.FLAG_LIST;
        return DefaultBatchSizes.bundlesPerBatch();
    }
}
