/*
 * Presents an iterator as a list, copying elements into the cache list only when they are
 * requested. get pulls the source forward one element at a time, and size drains the whole source.
 */
package app.ads4;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class LazyList extends AbstractList {
  public final Iterator source;
  public final List cache;
  public static final ClassLogger LOG = ClassLogger.forClass(LazyList.class);

  public LazyList(List list, Iterator iterator) {
    this.cache = list;
    this.source = iterator;
  }

  @Override
  public final Object get(int index) {
    // Recursion stops once the index is cached; each fetched element adds one call level, so
    // get(1000) on an empty cache recurses about 1000 times.
    if(this.cache.size() > index) {
      return this.cache.get(index);
    }

    if(!this.source.hasNext()) {
      throw new NoSuchElementException();
    }

    this.cache.add(this.source.next());
    return this.get(index);
  }

  @Override
  public final Iterator iterator() {
    return new LazyListIterator(this);
  }

  @Override
  public final int size() {
    ClassLogger log = LazyList.LOG;
    log.warn("potentially expensive size() call");
    log.warn("blowup running");
    // Drains every remaining source element so the cache size is the full length.
    while(this.source.hasNext()) {
      this.cache.add(this.source.next());
    }

    return this.cache.size();
  }
}
