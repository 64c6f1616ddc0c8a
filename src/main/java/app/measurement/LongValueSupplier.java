/*
 * Stateless singleton ValueSupplier whose get returns DefaultBatchSizes.getDefaultLongValue() on
 * each call, boxed as an Object.
 */
package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class LongValueSupplier implements ValueSupplier {
    public static final LongValueSupplier INSTANCE = new LongValueSupplier();

    @Override
    public final Object get() {
        List list = MeasurementConstants.ENTRIES;
        return DefaultBatchSizes.getDefaultLongValue();
    }
}
