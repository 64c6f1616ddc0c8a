/*
 * Supplies an immutable empty Set from get, checked for null before it is returned; the
 * constructor only stores the AdFormat3 it is given.
 */
package app.ads4;

import java.util.Collections;
import java.util.Set;

public final class EmptySetProvider2 implements Supplier {
  public final AdFormat3 source;

  public EmptySetProvider2(AdFormat3 x) {
    source = x;
  }

  @Override
  public Object get() {
    Set set = Collections.emptySet();
    Checks.requireNonNull(set);
    return set;
  }
}
