/*
 * Supplies a RegistryValue from the wrapped provider, casting the result and failing through
 * Checks.checkNotNull when the provider returns null.
 */
package app.ads4;

public final class RegistrySupplier implements InstanceFactory {
    public final RegistryModule registry;
    public final Provider2 provider;

    public RegistrySupplier(RegistryModule registryModule, Provider2 provider2) {
        this.registry = registryModule;
        this.provider = provider2;
    }

    @Override
    public final Object get() {
        RegistryValue value = (RegistryValue) this.provider.get();
        Checks.checkNotNull(value);
        return value;
    }
}
