package app.ads4;

/**
 * Exposes the value resolved by a source through the {@link Supplier} interface.
 */
public final class ProviderWrapper implements Supplier {
    public final AdFormat3 source;

    public ProviderWrapper(final AdFormat3 source) {
        this.source = source;
    }

    @Override
    public final Object get() {
        return this.source.resolve();
    }
}
