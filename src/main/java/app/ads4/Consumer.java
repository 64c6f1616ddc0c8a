package app.ads4;

/**
 * A functional interface that accepts a value.
 */
public interface Consumer {
    /**
     * Carry out an action with the given value.
     * @param value The value.
     */
    void accept(Object value);
}
