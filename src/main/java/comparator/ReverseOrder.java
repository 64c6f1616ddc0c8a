package comparator;

import java.util.Comparator;

import com.google.android.gms.common.internal.Preconditions;

public final class ReverseOrder implements Comparator {
    public static final ReverseOrder INSTANCE = new ReverseOrder();

    /**
     * Compares two comparables in the reverse of their natural order.
     *
     * @param o1 the first object to be compared.
     * @param o2 the second object to be compared.
     * @return a negative integer, zero, or a positive integer as the
     *         first argument is greater than, equal to, or less than the
     *         second.
     * @throws NullPointerException if an argument is null
     */
    public int compare(Comparable<Object> o1, Comparable<Object> o2) {
        Preconditions.checkNotNull(o1, "a");
        Preconditions.checkNotNull(o2, "b");

        // Swaps the arguments instead of negating the result, so a compareTo returning
        // Integer.MIN_VALUE still gives the right sign.
        return o2.compareTo(o1);
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object o1, Object o2) {
        // Same cast rules as NaturalOrder: a non-Comparable argument throws ClassCastException,
        // and a null fails the typed overload's null check.
        return this.compare((Comparable) o1, (Comparable) o2);
    }

    /**
     * Returns a comparator that imposes the reverse of this comparator.
     *
     * @return a comparator that imposes the reverse of this comparator.
     */
    @Override
    public final Comparator<Comparable<Object>> reversed() {
        // Reversing this gives the natural-order singleton, so reversing twice restores the
        // original ordering.
        return (Comparator<Comparable<Object>>) (Comparator) NaturalOrder.INSTANCE;
    }
}
