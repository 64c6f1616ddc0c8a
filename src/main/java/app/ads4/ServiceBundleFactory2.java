/*
 * Supplier that assembles a new AdRequestHandler2 on each get from five providers.
 */
package app.ads4;

public final class ServiceBundleFactory2 implements Supplier {
  public final Provider2 rmSource;
  public final Provider2 htmlSource;
  public final Provider2 proxySource;
  public final Provider2 settingsSource;
  public final Provider2 hostSource;

  public ServiceBundleFactory2(Provider2 rmSource, Provider2 htmlSource, Provider2 proxySource, Provider2 settingsSource, Provider2 hostSource) {
    this.rmSource = rmSource;
    this.htmlSource = htmlSource;
    this.proxySource = proxySource;
    this.settingsSource = settingsSource;
    this.hostSource = hostSource;
  }

  @Override
  public Object get() {
    // Three sources are resolved with get and cast. htmlSource and proxySource must themselves be
    // a HolderProvider and a ProxyProvider, or a ClassCastException is thrown.
    return new AdRequestHandler2(
        (ComponentBase) rmSource.get(),
        ((HolderProvider) htmlSource).getHolder(),
        ((ProxyProvider) proxySource).getProxy(),
        (ThrottledRequestTracker) settingsSource.get(),
        (AdConfig2) hostSource.get());
  }
}
