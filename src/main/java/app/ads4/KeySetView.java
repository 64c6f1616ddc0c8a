/*
 * Key set view over a multimap's backing map. Removing a key through it keeps the multimap's total
 * value count in step.
 */
package app.ads4;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class KeySetView extends KeySetBase {
    public final MapMultimap multimap;

    public KeySetView(MapMultimap multimap, Map map) {
        super(map);
        this.multimap = multimap;
    }

    @Override public final boolean remove(Object obj) {
        Collection collection = (Collection) super.map.remove(obj);
        if (collection == null) return false;

        int size = collection.size();
        collection.clear();
        MapMultimap owner = this.multimap;
        // A key's whole collection goes at once. For example, a key with 3 values lowers the total
        // by 3 and returns true, while an empty collection returns false and leaves the total as
        // it was.
        MapMultimap.setTotalSize(owner, MapMultimap.getTotalSize(owner) - size);
        return size > 0;
    }

    @Override public final Iterator iterator() {
        Iterator iterator = super.map.entrySet().iterator();
        return new KeySetIterator(this, iterator);
    }

    @Override public final void clear() {
        // Clearing goes through iterator() element by element rather than clearing the backing map
        // directly.
        IteratorUtils.clear(iterator());
    }

    @Override public final boolean equals(Object obj) {
        // Equality and the hash code come from the backing map's key set, so this view equals any
        // set with the same keys.
        return this == obj || super.map.keySet().equals(obj);
    }

    @Override public final int hashCode() {
        return super.map.keySet().hashCode();
    }

    @Override public final boolean containsAll(Collection collection) {
        return super.map.keySet().containsAll(collection);
    }
}
