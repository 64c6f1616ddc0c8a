/*
 * Adapts element iteration to the Object-returning next() and rejects removal; subclasses supply
 * nextElement().
 */
package app.ads4;

public abstract class AbstractSignalIterator implements ElementIterator {
  @Override
  public final Object next() {
    return nextElement();
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
}
