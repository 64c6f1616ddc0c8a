/*
 * Each get wraps a fresh value from the provider, which must be a DataSupplier, in a new
 * ObserverBroadcaster.
 */
package app.ads4;

public final class SetProvider3 implements Supplier {
    public final Provider2 provider;

    public SetProvider3(Provider2 provider) {
        this.provider = provider;
    }

    @Override // app.ads4.Supplier
    public final Object get() {
        return new ObserverBroadcaster(((DataSupplier) this.provider).get());
    }
}
