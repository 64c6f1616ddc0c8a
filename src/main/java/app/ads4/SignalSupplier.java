/*
 * Builds a new SignalRequestContext on each get() from two providers. Each provider is cast to its
 * concrete type, so a provider of another type fails with ClassCastException.
 */
package app.ads4;

public final class SignalSupplier implements Supplier {
  public final Provider2 signalFactory;
  public final Provider2 parcelProvider;

  public SignalSupplier(Provider2 factory, Provider2 parcelProvider) {
    this.signalFactory = factory;
    this.parcelProvider = parcelProvider;
  }

  @Override
  public final Object get() {
    return new SignalRequestContext(
        ((SignalSourceProvider) signalFactory).get(),
        ((BridgeSource) parcelProvider).get());
  }
}
