package app.measurement;

import java.util.List;

import app.analytics.OptionDefaults;

/**
 * Supplies the default option value for a flag.
 */
public final class OptionDefaultSupplier implements ValueSupplier {
    public static final OptionDefaultSupplier INSTANCE = new OptionDefaultSupplier();

    @Override
    public final Object get() {
        // makes sure MeasurementConstants is loaded before the value is read
        List list = MeasurementConstants.FLAGS;
        return OptionDefaults.getDefault();
    }
}
