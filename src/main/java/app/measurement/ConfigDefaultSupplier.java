package app.measurement;

import java.util.List;

import app.analytics.ConfigDefaults;

/**
 * Supplies the default configuration value for a flag.
 */
public final class ConfigDefaultSupplier implements ValueSupplier {
    public static final ConfigDefaultSupplier INSTANCE = new ConfigDefaultSupplier();

    @Override
    public final Object get() {
        // makes sure MeasurementConstants is loaded before the value is read
        List list = MeasurementConstants.FLAGS;
        return ConfigDefaults.getDefault();
    }
}
