package app.measurement;

import java.util.List;

import app.analytics.DefaultBatchSizes;

public final class IntValueSupplier2 implements ValueSupplier {
    public static final IntValueSupplier2 INSTANCE = new IntValueSupplier2();

    @Override
    public final Object getValue() {
        // Reading the list makes sure the flag registry class is initialized.
        List flags = MeasurementFlags.ALL;
        // The batch size is narrowed to int here, so a value outside int range would wrap.
        return Integer.valueOf((int) DefaultBatchSizes.batchSize());
    }
}
