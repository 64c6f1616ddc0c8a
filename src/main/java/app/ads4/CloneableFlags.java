/*
 * Mutable pair of boolean flags whose clone makes a field-by-field copy.
 */
package app.ads4;

public final class CloneableFlags implements Cloneable {
  public boolean enabled;
  public boolean pending;

  @Override
  public final CloneableFlags clone() {
    try {
      return (CloneableFlags) super.clone();
    } catch (CloneNotSupportedException e) {
      // Unreachable, because the class implements Cloneable.
      throw new AssertionError();
    }
  }
}
