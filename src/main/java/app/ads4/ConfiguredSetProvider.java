/*
 * On each get, reads a set from the source provider, which must be a SetSupplier, and passes it to
 * the set factory to build the result.
 */
package app.ads4;

import java.util.Set;

public final class ConfiguredSetProvider implements Supplier {
    public final SetFactory setFactory;
    public final Provider2 setSource;

    public ConfiguredSetProvider(final SetFactory setFactory, final Provider2 setSource) {
        this.setFactory = setFactory;
        this.setSource = setSource;
    }

    @Override
    public final Object get() {
        final Set set = ((SetSupplier)this.setSource).get();
        return this.setFactory.create(set);
    }
}
