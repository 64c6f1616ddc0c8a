/*
 * Supplies the default batch byte size through the ValueSupplier interface, reading
 * DefaultBatchSizes afresh on each get call.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class BatchBytesSupplier implements ValueSupplier {
    public static final BatchBytesSupplier INSTANCE = new BatchBytesSupplier();

    @Override // app.measurement.ValueSupplier
    public final Object get() {
        List list = MeasurementConstants.FLAG_LIST;
        return DefaultBatchSizes.batchBytes();
    }
}
