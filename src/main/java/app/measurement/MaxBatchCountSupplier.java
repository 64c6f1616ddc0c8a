/*
 * Singleton ValueSupplier returning DefaultBatchSizes.maxBatchCount() as an Integer after an int
 * cast. Reading MeasurementConstants.FLAG_LIST first forces that class to initialize before the
 * value is read.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class MaxBatchCountSupplier implements ValueSupplier {
    public static final MaxBatchCountSupplier INSTANCE = new MaxBatchCountSupplier();

    @Override // app.measurement.ValueSupplier
    public final Object get() {
        List list = MeasurementConstants.FLAG_LIST;
        return Integer.valueOf((int) DefaultBatchSizes.maxBatchCount());
    }
}
