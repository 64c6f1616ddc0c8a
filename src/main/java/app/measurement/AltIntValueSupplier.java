package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

/**
 * Supplies the alternate default batch size as an int.
 */
public final class AltIntValueSupplier implements ValueSupplier {
    public static final AltIntValueSupplier INSTANCE = new AltIntValueSupplier();

    @Override
    public final Object getValue() {
        // Reading the list makes sure the flag registry class is initialized.
        List flags = MeasurementFlags.ALL;
        // The batch size is narrowed to int here, so a value outside int range would wrap.
        return Integer.valueOf((int) DefaultBatchSizes.altBatchSize());
    }
}
