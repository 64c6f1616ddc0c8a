package app.ads4;

import android.content.Context;

/** Forwards initialization to the adapter held by the given holder. */
public final class ScopedInitializer implements ConsentCallback {
  public final ListenerHolder delegate;

  public ScopedInitializer(ListenerHolder delegate) {
    this.delegate = delegate;
  }

  /**
   * Passes the flag and context to the wrapped adapter.
   *
   * @param taggingEnabled The flag passed to the adapter.
   * @param context The context passed to the adapter.
   * @param callback Not used.
   */
  @Override
  public void initialize(
      boolean taggingEnabled, final Context context, final InitCompleteListener callback)
      throws LoadException {
    try {
      ((AdapterWrapper) delegate.adapter).setTaggingEnabled(taggingEnabled);
      ((AdapterWrapper) delegate.adapter).attachContext(context);
    } catch (RequestException e) {
      throw new LoadException(e.getCause());
    }
  }
}
