/*
 * Pairs an object reference with an int index as a key that matches only the very same object
 * instance with an equal index.
 */
package app.analytics;

/** Equivalent object wrapper based on identity. */
public final class IdentityKey {
  public final Object target;
  public final int index;

  public IdentityKey(Object target, int index) {
    this.target = target;
    this.index = index;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof IdentityKey)) {
      return false;
    }
    IdentityKey other = (IdentityKey) obj;
    return target == other.target && index == other.index;
  }

  @Override
  public final int hashCode() {
    // For example, identity hash 2 and index 3 give 2 × 65535 + 3 = 131073.
    return System.identityHashCode(target) * 0xFFFF + index;
  }
}
