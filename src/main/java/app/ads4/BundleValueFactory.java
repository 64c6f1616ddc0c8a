/*
 * Supplier that fetches an AdFactory from the provider on each create call and wraps it in a new
 * AdTracker.
 */
package app.ads4;

public final class BundleValueFactory implements Supplier {
    public final Provider2 provider;

    public BundleValueFactory(Provider2 provider) {
        this.provider = provider;
    }

    @Override
    public final AdTracker create() {
        AdFactory adFactory = (AdFactory) this.provider.get();
        return new AdTracker(adFactory);
    }
}
