package app.ads4;

public final class AdFactory implements Supplier {
  public final Provider2 adLoaderProvider;

  public AdFactory(Provider2 adLoaderProvider) {
    this.adLoaderProvider = adLoaderProvider;
  }

  @Override
  public Object get() {
    AdLoader adLoader = (AdLoader) adLoaderProvider.get();
    return new AdScheduler(adLoader, UiThreadExecutor.DEFAULT);
  }
}
