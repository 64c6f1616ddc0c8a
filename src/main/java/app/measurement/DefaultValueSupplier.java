/*
 * Stateless singleton ValueSupplier whose get returns ValueDefaults.getDefaultValue() each time it
 * is called.
 */
package app.measurement;

import java.util.List;

import app.analytics.ValueDefaults;

public final class DefaultValueSupplier implements ValueSupplier {
    public static final DefaultValueSupplier INSTANCE = new DefaultValueSupplier();

    @Override
    public final Object get() {
        List list = MeasurementConstants.ENTRIES;
        return ValueDefaults.getDefaultValue();
    }
}
