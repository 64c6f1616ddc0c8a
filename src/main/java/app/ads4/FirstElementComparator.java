/*
 * Orders lists by their first elements, comparing them as OrderedItem through compareWith; one
 * shared INSTANCE is exposed.
 */
package app.ads4;

import java.util.Comparator;
import java.util.List;

public final class FirstElementComparator implements Comparator<Object> {
    public static final FirstElementComparator INSTANCE = new FirstElementComparator();

    @Override
    public final int compare(Object o1, Object o2) {
        List left = (List) o1;
        List right = (List) o2;
        // Only index 0 is read; an empty list throws IndexOutOfBoundsException, and non-list or
        // non-OrderedItem input throws ClassCastException.
        return ((OrderedItem) left.get(0)).compareWith((OrderedItem) right.get(0));
    }
}
