/*
 * Singleton ValueSupplier whose get calls BdFactory.create on every invocation and returns that
 * result without caching it.
 */
package app.measurement;

import java.util.List;

import app.analytics.BdFactory;

public final class BdSupplier implements ValueSupplier {

    public static final BdSupplier INSTANCE = new BdSupplier();


    @Override
    public final Object get() {

        List<String> arrayList1 = MeasurementConstants.DEFAULT_LIST;


        return BdFactory.create();
    }


}
