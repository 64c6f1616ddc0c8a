/*
 * Creates a new AudioStateSignalProvider on each get call from the UI-thread executor and a
 * context read from the context provider.
 */
package app.ads4;

import android.content.Context;

public final class ContextProvider2 implements Supplier {
  public final Provider2 configProvider;

  public final Provider2 contextProvider;

  public ContextProvider2(
      Provider2 configProvider,
      Provider2 contextProvider) {
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    Timer executor = UiThreadExecutor.INSTANCE;
    Checks.checkNotNull(executor);
    // The provider itself is cast to ContextHolder; get is never called on it.
    Context context = ((ContextHolder) contextProvider).getContext();
    return new AudioStateSignalProvider(executor, context);
  }
}
