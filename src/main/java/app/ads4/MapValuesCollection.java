/*
 * Values view of a CompactMap; size and clear act directly on the map, so clearing the view
 * empties the map.
 */
package app.ads4;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.Map;

public final class MapValuesCollection extends AbstractCollection {
   public final CompactMap backing;

   public MapValuesCollection(CompactMap map) {
      this.backing = map;
   }

   @Override
   public final Iterator iterator() {
      CompactMap map = this.backing;
      // When the map has a delegate map, that map's values iterator is used; otherwise a
      // ValuesIterator walks the compact map itself.
      Map delegate = map.getDelegate();
      return (Iterator)(delegate != null ? delegate.values().iterator() : new ValuesIterator(map));
   }

   @Override
   public final int size() {
      return this.backing.size();
   }

   @Override
   public final void clear() {
      this.backing.clear();
   }
}
