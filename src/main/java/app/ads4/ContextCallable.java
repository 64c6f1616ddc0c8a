/*
 * Callable that defers context collection: each call fetches the provider's current collector and
 * returns whatever it collects from the stored Context.
 */
package app.ads4;

import android.content.Context;

import java.util.concurrent.Callable;

public final class ContextCallable implements Callable {

  public final ContextInfoProvider contextProvider;

  public final Context context;

  public ContextCallable(ContextInfoProvider provider, Context context) {
    this.contextProvider = provider;
    this.context = context;
  }

  @Override
  public final Object call() {
    return contextProvider.getCollector().collect(context);
  }
}
