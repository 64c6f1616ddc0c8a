/*
 * Exposes one feature switch: isFeatureEnabled reads the FeatureSet from the shared INSTANCE's
 * provider and returns its isEnabled result.
 */
package app.analytics;

public final class FeatureFlags
  implements Supplier
{
  public static final FeatureFlags INSTANCE = new FeatureFlags();
  public final Supplier provider = FlagSuppliers.ofInstance(FlagSuppliers.wrap(new FeatureSetProvider()));

  public static boolean isFeatureEnabled()
  {
    return INSTANCE.get().isEnabled();
  }

  @Override
  public final FeatureSet get()
  {
    return (FeatureSet)this.provider.get();
  }
}
