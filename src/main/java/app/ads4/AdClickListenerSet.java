package app.ads4;

import java.util.Set;

import ads.loader.AdClickListener;

/** {@link ListenerSet} to support {@link AdClickListener}. */
public final class AdClickListenerSet extends ListenerSet implements AdClickListener {
  /**
   * Constructor.
   *
   * @param listeners the listeners set.
   */
  public AdClickListenerSet(final Set listeners) {
    super(listeners);
  }

  /**
   * Passes the click to every listener in the set.
   */
  @Override
  public void onAdClicked() {

    forEachListener(
        listener -> {
          ((AdClickListener) listener).onAdClicked();
        });
  }
}
