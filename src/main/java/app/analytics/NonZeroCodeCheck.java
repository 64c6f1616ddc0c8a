/*
 * Stateless predicate, shared through INSTANCE, that accepts an error code when StatusCodes maps
 * it to a nonzero value.
 */
package app.analytics;

public final class NonZeroCodeCheck implements CodePredicate {
    public static final CodePredicate INSTANCE = new NonZeroCodeCheck();

    public NonZeroCodeCheck() {
    }

    @Override // app.analytics.CodePredicate
    public final boolean test(int errorCode) {
        return StatusCodes.forCode(errorCode) != 0;
    }
}
