/*
 * Lazy iterator that yields only the source elements the predicate accepts, pulling from the
 * source only when the next element is needed.
 */
package app.ads4;

import java.util.Iterator;

public final class FilteringIterator extends LazyIterator {
   public final Iterator source;
   public final ObjectPredicate predicate;

   public FilteringIterator(Iterator iterator, ObjectPredicate predicate) {
      this.source = iterator;
      this.predicate = predicate;
   }

   @Override
   public final Object computeNext() {
      while(this.source.hasNext()) {
         Object element = this.source.next();
         if (this.predicate.test(element)) {
            return element;
         }
      }

      // Reached once the source runs out without another match; endOfData is called to signal the
      // end of iteration.
      this.endOfData();
      return null;
   }
}
