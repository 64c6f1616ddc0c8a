/*
 * Supplier that builds a new ContextBoundComponent on each get, pulling a Context and an AdFactory
 * from its two providers at call time.
 */
package app.ads4;

import android.content.Context;

public final class ContextBoundFactory implements Supplier {
  public final Provider2 contextProvider;
  public final Provider2 configProvider;

  public ContextBoundFactory(Provider2 contextProvider, Provider2 configProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
  }

  @Override
  public ContextBoundComponent get() {
    return new ContextBoundComponent((Context) contextProvider.get(), (AdFactory) configProvider.get());
  }
}
