package app.measurement;

import java.util.List;

import app.analytics.EventDefaults;

/**
 * Supplies the default event value for a flag.
 */
public final class EventDefaultSupplier implements ValueSupplier {
    public static final EventDefaultSupplier INSTANCE = new EventDefaultSupplier();

    @Override
    public final Object get() {
        // makes sure MeasurementConstants is loaded before the value is read
        List list = MeasurementConstants.FLAGS;
        return EventDefaults.getDefault();
    }
}
