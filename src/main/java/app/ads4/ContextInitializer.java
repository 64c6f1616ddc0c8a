/*
 * Applies the stored Context to each object passed to configure, which must implement Configurable
 * or the cast fails.
 */
package app.ads4;

import android.content.Context;

public final class ContextInitializer implements Consumer2 {
  public final Context context;

  public ContextInitializer(final Context context) {
    this.context = context;
  }

  @Override
  public void configure(final Object obj) {
    ((Configurable) obj).setContext(context);
  }
}
