package app.ads4;

import java.util.Collections;
import java.util.Set;

/** A {@link Provider} that always provides an empty set. */
public final class EmptySetProvider implements Provider {
  /**
   * Held but never read by get().
   */
  public final AssetProvider source;

  public EmptySetProvider(AssetProvider source) {
    this.source = source;
  }

  @Override
  public final Object get() {
    // Every call returns the shared immutable empty set, so callers cannot add to it.
    Set set = Collections.emptySet();
    Checks.checkNotNull(set);
    return set;
  }
}
