/*
 * Map factory that returns a new, empty TreeMap ordered by the stored comparator on every call. A
 * null comparator means natural key order.
 */
package app.ads4;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public final class SortedMapSupplier extends MapSupplier {
    public final Comparator comparator;

    public SortedMapSupplier(Comparator comparator) {
        this.comparator = comparator;
    }

    @Override
    public final Map newMap() {
        return new TreeMap(comparator);
    }
}
