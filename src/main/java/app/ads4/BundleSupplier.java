/*
 * On each get, casts the held provider to BundleProvider, fetches its bundle and returns it
 * wrapped in a new BundleWrapper.
 */
package app.ads4;

import android.os.Bundle;

public final class BundleSupplier implements Supplier {
    public final Provider2 source;

    public BundleSupplier(Provider2 provider2) {
        this.source = provider2;
    }

    @Override
    public final Object get() {
        Bundle bundle = ((BundleProvider) this.source).getBundle();
        return new BundleWrapper(bundle);
    }
}
