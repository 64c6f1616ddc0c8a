/*
 * Iterable whose iterator is always the shared iterator held by EmptyIterators.
 */
package app.analytics;

import java.util.Iterator;

public final class EmptyIterable
  implements Iterable<Object>
{
  @Override
  public final Iterator<Object> iterator()
  {
    return EmptyIterators.emptyIterator();
  }
}
