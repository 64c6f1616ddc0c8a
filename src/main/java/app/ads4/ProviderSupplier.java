/*
 * Adapts a ComponentModule to Supplier: get and getComponent both call provide, and getComponent
 * returns the result typed as ProvidedComponent.
 */
package app.ads4;

public final class ProviderSupplier implements Supplier {
    public final ComponentModule provider;

    public ProviderSupplier(ComponentModule provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return this.provider.provide();
    }

    public final ProvidedComponent getComponent() {
        return this.provider.provide();
    }
}
