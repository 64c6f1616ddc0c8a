/*
 * Optional that holds a value. Equality, hashing, orElse and transform all work from that value.
 */
package app.ads4;

public final class PresentOptional extends OptionalValue {
    public final Object value;

    public PresentOptional(Object value) {
        this.value = value;
    }

    @Override public final boolean equals(Object object) {
        if (object instanceof PresentOptional) {
            PresentOptional other = (PresentOptional) object;
            // value.equals is called directly, so a null held value would throw here. The result
            // is true only for another present optional with an equal value.
            return value.equals(other.value);
        }
        return false;
    }

    @Override public final int hashCode() {
        return 1502476572 + value.hashCode();
    }

    @Override public final String toString() {
        return "Optional.of(" + value.toString() + ")";
    }

    @Override public final Object orElse(Object object) {
        // The fallback is ignored because a value is present.
        return value;
    }

    @Override public final OptionalValue transform(ThrowingFunction function) {
        Object result = function.apply(value);
        // A null result fails this check with the message, instead of producing a present optional
        // that holds null.
        Checks.checkNotNull(result, "the Function passed to Optional.transform() must not return null.");
        return new PresentOptional(result);
    }
}
