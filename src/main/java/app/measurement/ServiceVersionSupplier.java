package app.measurement;

import java.util.List;

import app.analytics.FeatureFlags;

/**
 * Supplies the current state of a feature flag as a value.
 */
public final class ServiceVersionSupplier implements ValueSupplier {
    public static final ServiceVersionSupplier INSTANCE = new ServiceVersionSupplier();

    @Override
    public final Object getValue() {
        // Reading the list makes sure the flag registry class is initialized.
        List flags = MeasurementFlags.ALL;
        // The flag registry list is read first so its class is initialized before the flag is
        // queried.
        return FeatureFlags.isFeatureOn();
    }
}
