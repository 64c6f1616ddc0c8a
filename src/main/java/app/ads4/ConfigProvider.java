/*
 * Supplier that, on each get, takes an NpaListener from the wrapped provider, which must be a
 * ProviderAdapter, and wraps it in a new NpaResetHandler.
 */
package app.ads4;

public final class ConfigProvider implements Supplier {
    public final Provider2 provider;

    public ConfigProvider(final Provider2 provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        final NpaListener npaListener = ((ProviderAdapter)this.provider).get();
        return new NpaResetHandler(npaListener);
    }
}
