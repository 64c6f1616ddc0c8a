/*
 * Adapts a provider to a supplier by wrapping the provider's context in an AdContext on each get.
 * The provider must be a ContextHolder, or the cast throws.
 */
package app.ads4;

public final class ProviderAdapter implements Supplier {
  public final Provider2 provider;

  public ProviderAdapter(Provider2 provider) {
    this.provider = provider;
  }

  @Override
  public AdContext get() {
    return AdContext.of(((ContextHolder) provider).getContext());
  }

}
