/*
 * Presents a live view of a source collection that shows only the elements passing a predicate.
 * Reads filter on every call, so size, isEmpty and contains test the source each time. Writes go
 * to the source: add and addAll check the predicate first, and removals touch only matching
 * elements.
 */
package app.ads4;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class FilteredCollection extends AbstractCollection {
  public final Collection source;
  public final ObjectPredicate predicate;

  public FilteredCollection(Collection collection, ObjectPredicate g) {
    this.source = collection;
    this.predicate = g;
  }

  @Override
  public final boolean add(Object e) {
    // The predicate is checked before the source is touched.
    Guards.checkArgument(predicate.test(e));
    return source.add(e);
  }

  @Override
  public final boolean addAll(Collection c) {
    // Every element is checked before source.addAll runs, so all the checks come before any change
    // to the source.
    Iterator iterator = c.iterator();
    while (iterator.hasNext()) {
      Object next = iterator.next();
      Guards.checkArgument(predicate.test(next));
    }
    return source.addAll(c);
  }

  @Override
  public final void clear() {
    // Clearing removes only the visible elements; elements that fail the predicate stay in the
    // source.
    PredicateHelpers.removeIf(source, predicate);
  }

  public final boolean contains(Object o) {
    // An element counts as present only if the source holds it and it passes the predicate;
    // containsSafely runs first.
    if (CollectionHelpers.containsSafely(source, o)) {
      return predicate.test(o);
    }
    return false;
  }

  public final boolean containsAll(Collection collection) {
    Iterator iterator = collection.iterator();
    while (iterator.hasNext()) {
      Object next = iterator.next();
      if (!contains(next)) {
        return false;
      }
    }
    return true;
  }

  public final boolean isEmpty() {
    Iterator it = source.iterator();
    ObjectPredicate pred = predicate;
    Guards.checkNotNull(pred, "predicate");
    int value = 0;
    // Returns false at the first element that passes the predicate; value only counts the elements
    // skipped. An empty or fully filtered source gives true.
    while (it.hasNext()) {
      Object value2 = it.next();
      if (!pred.test(value2)) {
        value++;
      } else {
        if (value != -1) {
          return false;
        } else {
          return true;
        }
      }
    }
    return true;
  }

  public final Iterator iterator() {
    Iterator it = this.source.iterator();
    // Each getClass call throws NullPointerException if the iterator or the predicate is null.
    it.getClass();
    ObjectPredicate pred = this.predicate;
    pred.getClass();
    return new FilteringIterator(it, pred);
  }

  public final boolean remove(Object o) {
    // An element hidden by the predicate is not removed, even if the source holds it.
    return contains(o) && source.remove(o);
  }

  public final boolean removeAll(Collection collection) {
    boolean changed = false;
    Iterator it = source.iterator();
    while (it.hasNext()) {
      Object e = it.next();
      // Example: with source [1,2,3], a predicate that keeps odd numbers and argument [1,2], only
      // 1 is removed, because 2 is hidden.
      if (predicate.test(e) && collection.contains(e)) {
        it.remove();
        changed = true;
      }
    }
    return changed;
  }

  public final boolean retainAll(Collection collection) {
    boolean changed = false;
    Iterator it = source.iterator();
    while (it.hasNext()) {
      Object e = it.next();
      // Hidden elements survive retainAll whatever the argument holds.
      if (predicate.test(e) && !collection.contains(e)) {
        it.remove();
        changed = true;
      }
    }
    return changed;
  }

  /**
   * Counts by a full scan of the source on every call.
   */
  public final int size() {
    int count = 0;
    for (Object e : source) {
      if (predicate.test(e)) {
        count++;
      }
    }
    return count;
  }

  public final Object[] toArray() {
    Iterator it = iterator();
    ArrayList result = new ArrayList();
    IteratorHelpers.addAll(result, it);
    return result.toArray();
  }

  public final Object[] toArray(Object[] array) {
    Iterator it = iterator();
    ArrayList result = new ArrayList();
    IteratorHelpers.addAll(result, it);
    return result.toArray(array);
  }
}
