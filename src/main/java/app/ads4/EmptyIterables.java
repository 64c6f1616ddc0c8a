/*
 * Hands out shared empty iterable and iterator singletons, so callers reuse one instance rather
 * than allocating on each call.
 */
package app.ads4;

import java.util.Iterator;

public final class EmptyIterables {
  public static Iterable getEmptyIterable() {
    return EMPTY_ITERABLE;
  }

  public static Iterator getEmptyIterator() {
    return EMPTY_ITERATOR;
  }

  public static final Iterator EMPTY_ITERATOR =
      new EmptyIterator();

  public static final Iterable EMPTY_ITERABLE =
      new EmptyIterable();
}
