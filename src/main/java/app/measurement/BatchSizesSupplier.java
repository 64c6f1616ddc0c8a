package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

/**
 * Supplies the default batch sizes for a flag value.
 */
public final class BatchSizesSupplier implements ValueSupplier {
    public static final BatchSizesSupplier INSTANCE = new BatchSizesSupplier();

    @Override
    public final Object get() {
        // makes sure MeasurementConstants is loaded before the value is read
        List list = MeasurementConstants.FLAGS;
        return DefaultBatchSizes.getBatchSizes();
    }
}
