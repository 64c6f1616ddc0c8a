package app.analytics;

/**
 * Singleton for config supplier.
 */
public final class FeatureFlagHolder implements Supplier {

  /**
   * Shared instance whose config is created once and then reused.
   */
  public static final FeatureFlagHolder INSTANCE = new FeatureFlagHolder();

  public final Supplier delegate;

  public FeatureFlagHolder() {
    Supplier config = Suppliers.ofInstance(new ConfigSource());
    // Memoization makes every get call return the same ConfigSource instance.
    delegate = Suppliers.memoize(config);
  }

  public static boolean isEnabled() {
    return INSTANCE.get().isEnabled();
  }

  @Override
  public final Config get() {
    return (Config) delegate.get();
  }
}
