package comparator;

import java.util.Comparator;

import com.google.android.gms.common.internal.Preconditions;

/**
 * Raw Comparator so one shared, stateless instance can order any Comparable. The casts happen in
 * compare(Object, Object).
 */
public final class NaturalOrder implements Comparator {
    public static final NaturalOrder INSTANCE = new NaturalOrder();

    /**
     * Compares two comparables in their natural order.
     *
     * @param o1 the first comparable to be compared.
     * @param o2 the second comparable to be compared.
     * @return a negative integer, zero, or a positive integer as the
     *         first argument is less than, equal to, or greater than the
     *         second.
     * @throws NullPointerException if an argument is null
     */
    public int compare(Comparable<Object> o1, Comparable<Object> o2) {
        Preconditions.checkNotNull(o1, "a");
        Preconditions.checkNotNull(o2, "b");

        return o1.compareTo(o2);
    }

    /**
     * Compares its two arguments, which must be comparables, in their natural order.
     *
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the
     * first argument is less than, equal to, or greater than the
     * second.
     * @throws ClassCastException   if an argument is not a comparable
     */
    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object o1, Object o2) {
        // A non-Comparable argument fails this cast with ClassCastException. A null passes the
        // cast and is rejected by the typed overload with NullPointerException.
        return this.compare((Comparable) o1, (Comparable) o2);
    }

    /**
     * Returns a comparator that imposes the reverse of this comparator.
     *
     * @return a comparator that imposes the reverse of this comparator.
     */
    @Override
    public final Comparator<Comparable<Object>> reversed() {
        // Returns the ReverseOrder singleton rather than a wrapper, so reversed().reversed() gives
        // back INSTANCE.
        return (Comparator<Comparable<Object>>) (Comparator) ReverseOrder.INSTANCE;
    }
}
