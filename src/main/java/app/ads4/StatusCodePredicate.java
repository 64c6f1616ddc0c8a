/*
 * Shared predicate that accepts only 0, 1, 2 and 3; every other value, negatives included, is
 * rejected.
 */
package app.ads4;

public final class StatusCodePredicate implements StatusChecker {
    public static final StatusChecker INSTANCE = new StatusCodePredicate();

    @Override
    public final boolean test(final int value) {
        return value == 0 || value == 1 || value == 2 || value == 3;
    }
}
