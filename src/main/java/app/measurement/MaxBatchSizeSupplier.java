package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

/**
 * Supplies the maximum batch size, narrowed to an int.
 */
public final class MaxBatchSizeSupplier implements ValueSupplier {
    public static final MaxBatchSizeSupplier INSTANCE = new MaxBatchSizeSupplier();

    @Override
    public final Object get() {
        // makes sure MeasurementConstants is loaded before the value is read
        List list = MeasurementConstants.FLAGS;
        // The cast to int truncates any value outside the int range.
        return (int) DefaultBatchSizes.getMaxBatchSize();
    }
}
