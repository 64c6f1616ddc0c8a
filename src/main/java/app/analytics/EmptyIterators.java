/*
 * Keeps one shared Iterable and one shared Iterator; each accessor returns that same instance on
 * every call, with no allocation.
 */
package app.analytics;

import java.util.Iterator;

public final class EmptyIterators
{
  public static final Iterable<Object> EMPTY_ITERABLE = new EmptyIterable();
  public static final Iterator<Object> EMPTY_ITERATOR = new EmptyIteratorImpl();

  public static Iterable<Object> emptyIterable()
  {
    return EMPTY_ITERABLE;
  }

  public static Iterator<Object> emptyIterator()
  {
    return EMPTY_ITERATOR;
  }
}
