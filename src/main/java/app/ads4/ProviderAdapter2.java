/*
 * Supplier that builds a new AdScheduler on every get call, from the provider's current
 * AdShieldInitializer and UiThreadExecutor.executor.
 */
package app.ads4;

public final class ProviderAdapter2 implements Supplier {
    public final ConfigFactory module;
    public final Provider2 provider;

    public ProviderAdapter2(ConfigFactory configFactory, Provider2 provider) {
        this.module = configFactory;
        this.provider = provider;
    }

    @Override // app.ads4.Supplier
    public final Object get() {
        return new AdScheduler((AdShieldInitializer) this.provider.get(), UiThreadExecutor.executor);
    }
}
