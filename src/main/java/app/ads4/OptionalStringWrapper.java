/*
 * Stateless function mapping a String to a new OptionalString, passing null through as null rather
 * than wrapping it.
 */
package app.ads4;

public final class OptionalStringWrapper implements ThrowingFunction {
    public static final OptionalStringWrapper INSTANCE = new OptionalStringWrapper();

    @Override
    public final Object apply(Object input) {
        String value = (String) input;
        return value == null ? null : new OptionalString(value);
    }
}
