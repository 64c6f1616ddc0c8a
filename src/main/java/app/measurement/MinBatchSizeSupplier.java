package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

/**
 * Supplies the minimum batch size, narrowed to an int.
 */
public final class MinBatchSizeSupplier implements ValueSupplier {
    public static final MinBatchSizeSupplier INSTANCE = new MinBatchSizeSupplier();

    @Override
    public final Object get() {
        // makes sure MeasurementConstants is loaded before the value is read
        List list = MeasurementConstants.FLAGS;
        // The int cast loses any bits above the int range.
        return (int) DefaultBatchSizes.getMinBatchSize();
    }
}
