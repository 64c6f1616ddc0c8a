/*
 * Returns the immutable empty Set from Collections on every get call, after a non-null check; the
 * AdFormat3 given to the constructor is stored in source and is not read by these methods.
 */
package app.ads4;

import java.util.Collections;
import java.util.Set;

public final class EmptySetSupplier implements Supplier {
    public final AdFormat3 source;

    public EmptySetSupplier(AdFormat3 adFormat) {
        source = adFormat;
    }

    public final Object emptySet() {
        Set set = Collections.emptySet();
        Checks.checkNotNull(set);
        return set;
    }

    @Override
    public final Object get() {
        return emptySet();
    }
}
