/*
 * Iterates the keys of a multimap's key-set view over the multimap's entry iterator. On remove it
 * drops the whole entry and keeps the multimap's total value count in step.
 */
package app.ads4;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MultimapKeyIterator implements Iterator {
   public final Iterator entries;
   /**
    * Entry last returned by next; it is null before the first next call and after each remove.
    */
   public Map.Entry currentEntry;
   public final KeySetView owner;

   public MultimapKeyIterator(KeySetView keySetView, Iterator iterator) {
      this.owner = keySetView;
      this.entries = iterator;
   }

   @Override
   public final boolean hasNext() {
      return this.entries.hasNext();
   }

   @Override
   public final Object next() {
      this.currentEntry = (Map.Entry)this.entries.next();
      return this.currentEntry.getKey();
   }

   @Override
   public final void remove() {
      Checks.checkState(this.currentEntry != null, "no calls to next() since the last call to remove()");
      Collection values = (Collection)this.currentEntry.getValue();
      this.entries.remove();
      // The total drops by the size of the value collection before that collection is cleared;
      // removing a key that has 3 values lowers the total by 3.
      MultimapBase.setTotalSize(this.owner.multimap, MultimapBase.getTotalSize(this.owner.multimap) - values.size());
      values.clear();
      this.currentEntry = null;
   }
}
