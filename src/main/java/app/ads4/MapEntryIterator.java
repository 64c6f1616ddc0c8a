/*
 * Walks the entries of a MultiMap's backing map and turns each into an entry through the owner's
 * createEntry. remove deletes the current key together with all its values and keeps the backing
 * size count in step. remove needs a call to next before it.
 */
package app.ads4;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator {
    public final Iterator entryIterator;
    public final MultiMap owner;
    public Collection currentValues;

    public MapEntryIterator(final MultiMap owner) {
        this.owner = owner;
        this.entryIterator = owner.map.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.entryIterator.hasNext();
    }

    @Override
    public final Object next() {
        Map.Entry entry = (Map.Entry) this.entryIterator.next();
        // The value collection is kept so that remove can shrink the size count and clear it.
        this.currentValues = (Collection) entry.getValue();
        return this.owner.createEntry(entry);
    }

    @Override
    public final void remove() {
        Preconditions.checkState(this.currentValues != null, "no calls to next() since the last call to remove()");
        this.entryIterator.remove();
        MultiMapBacking v = this.owner.backing;
        // The size is reduced before clear, because after clear size() would read 0. For example,
        // a key with 3 values out of a total of 10 leaves 7.
        MultiMapBacking.setSize(v, MultiMapBacking.getSize(v) - this.currentValues.size());
        this.currentValues.clear();
        // Nulling it makes a second remove without a next fail the checkState.
        this.currentValues = null;
    }
}
