package app.ads4;

/**
 * Abstract source of the config, loader, signal pipeline and ad state objects.
 */
public abstract class AdFactory implements Supplier {

    /**
     * Creates an {@link AppConfig}.
     */
    public abstract AppConfig createConfig();

    /**
     * Creates an {@link AdLoader}.
     */
    public abstract AdLoader createLoader();

    /**
     * Creates an {@link AdLoaderPipeline}.
     */
    public abstract AdLoaderPipeline createSignals();

    /**
     * Creates an {@link AbstractAdSignalState}.
     * @param adLoadParams the load parameters.
     * @param adListener the listener wrapper.
     */
    public abstract AbstractAdSignalState createAd(AdLoadParams adLoadParams, ListenerWrapper adListener);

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
