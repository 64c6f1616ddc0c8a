/*
 * Supplier that builds a set from an AdEventListener and an executor handle through
 * ExecutorSetFactory.singletonSetForSecondary. Each get asks listenerProvider for the listener and
 * fails fast through Checks if the handle or the resulting set is null.
 */
package app.ads4;

import java.util.Set;

public final class SetProvider2 implements Supplier {
  public final Provider2 listenerProvider;
  public final ExecutorSetFactory tracker;
  public final Provider2 setProvider;

  public SetProvider2(ExecutorSetFactory tracker, Provider2 listenerProvider, Provider2 setProvider) {
    this.tracker = tracker;
    this.listenerProvider = listenerProvider;
    this.setProvider = setProvider;
  }

  @Override
  public Object get() {
    AdEventListener source = (AdEventListener) listenerProvider.get();
    // The handle is read from static AppConfig on each call, not taken from a constructor
    // argument.
    ExecutorHandle handle = AppConfig.EXECUTOR;
    Checks.checkNotNull(handle);
    Set output = ExecutorSetFactory.singletonSetForSecondary(source, handle);
    Checks.checkNotNull(output);
    return output;
  }
}
