/*
 * On each get(), reads an ExecutorTier from tierProvider and returns the set
 * ExecutorSetFactory.singletonSetForSeptenary builds from it and UiThreadExecutor.INSTANCE,
 * passing both the executor and the set through Checks.checkNotNull.
 */
package app.ads4;

import java.util.Set;

public final class SetProvider implements Supplier {
  public final ExecutorSetFactory factory;
  public final Provider2 tierProvider;
  public final Provider2 extra;

  public SetProvider(ExecutorSetFactory factory, Provider2 tierProvider, Provider2 extra) {
    this.factory = factory;
    this.tierProvider = tierProvider;
    this.extra = extra;
  }

  @Override
  public final Object get() {
    ExecutorTier tier = (ExecutorTier) tierProvider.get();
    ExecutorHandle executor = UiThreadExecutor.INSTANCE;
    Checks.checkNotNull(executor);
    Set set = ExecutorSetFactory.singletonSetForSeptenary(tier, executor);
    Checks.checkNotNull(set);

    return set;
  }
}
