/*
 * Supplier that, on each get, pulls an AdRequestSpec and then an AdConfig4 from its two providers
 * and pairs them into a new AdRequestState.
 */
package app.ads4;

public final class ProviderPair implements Supplier {
  public final Provider2 requestProvider;
  public final Provider2 configProvider;

  public ProviderPair(Provider2 requestProvider, Provider2 configProvider) {
    this.requestProvider = requestProvider;
    this.configProvider = configProvider;
  }

  @Override
  public Object get() {
    AdRequestSpec spec = (AdRequestSpec) requestProvider.get();
    AdConfig4 config = (AdConfig4) configProvider.get();
    return new AdRequestState(spec, config);
  }
}
