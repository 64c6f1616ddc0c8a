/*
 * Singleton ValueSupplier whose get calls OcFactory.create on every invocation and returns that
 * result uncached.
 */
package app.measurement;

import java.util.List;

import app.analytics.OcFactory;

public final class OcSupplier implements ValueSupplier {

    public static final OcSupplier INSTANCE = new OcSupplier();


    @Override
    public final Object get() {

        List arrayList2 = MeasurementConstants.DEFAULT_LIST;


        return OcFactory.create();
    }
}
