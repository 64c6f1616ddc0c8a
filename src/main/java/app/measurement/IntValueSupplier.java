/*
 * Stateless singleton ValueSupplier whose get casts DefaultBatchSizes.getDefaultIntValue() to int
 * and returns it boxed as an Integer.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class IntValueSupplier implements ValueSupplier {
    public static final IntValueSupplier INSTANCE = new IntValueSupplier();

    @Override
    public final Object get() {
        List list = MeasurementConstants.ENTRIES;
        return (int) DefaultBatchSizes.getDefaultIntValue();
    }
}
