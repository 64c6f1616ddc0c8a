/*
 * Supplies a set holding one AdScheduler when the loader flag is on, and an empty set otherwise.
 */
package app.ads4;

import client.ClientRegistry;

public final class AdLoadSupplier implements Supplier {

    public final Provider2 sourceProvider;
    public final Provider2 fallbackProvider;

    public AdLoadSupplier(Provider2 sourceProvider, Provider2 fallbackProvider) {
        this.sourceProvider = sourceProvider;
        this.fallbackProvider = fallbackProvider;
    }

    @Override
    public final Object get() {
        // The source is fetched from its provider before the flag is read, so it is requested even
        // when the result ends up empty.
        AdTaskSource source = (AdTaskSource) this.sourceProvider.get();
        TaskExecutor executor = UiThreadExecutor.instance;
        Checks.checkNotNull(executor);
        ConfigFlag flag = ConfigKeys.loaderEnabled;
        ValueSet result;
        if ((Boolean) ClientRegistry.flags().get(flag)) {
            result = ValueSet.of(new AdScheduler(source, executor));
        } else {
            result = ValueSet.empty();
        }
        Checks.checkNotNull(result);
        return result;
    }
}
