/*
 * Adapts a list iterator so that backward traversal also passes elements through transform, while
 * index queries are answered by the delegate unchanged and set or add always throw.
 */
package app.ads4;

import java.util.ListIterator;

/** {@link ListIterator} that transforms elements and rejects {@code add} and {@code set}. */
public abstract class UnmodifiableListIterator extends TransformingIterator implements ListIterator {

  public UnmodifiableListIterator(ListIterator delegate) {
    super(delegate);
  }

  @Override
  public final boolean hasPrevious() {
    return ((ListIterator) delegate).hasPrevious();
  }

  @Override
  public final Object previous() {
    // Returns the transformed element, not the delegate's raw one.
    return transform(((ListIterator) delegate).previous());
  }

  @Override
  public final int nextIndex() {
    return ((ListIterator) delegate).nextIndex();
  }

  @Override
  public final int previousIndex() {
    return ((ListIterator) delegate).previousIndex();
  }

  @Override
  public final void set(Object t) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void add(Object t) {
    throw new UnsupportedOperationException();
  }
}
