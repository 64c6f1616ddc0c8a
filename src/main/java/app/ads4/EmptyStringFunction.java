/*
 * Transformer that maps any Exception input to an empty string; input that is not an Exception
 * throws ClassCastException.
 */
package app.ads4;

public final class EmptyStringFunction implements Transformer {
    public static final EmptyStringFunction instance = new EmptyStringFunction();

    public EmptyStringFunction() {
    }

    @Override
    public final Object apply(Object exception) {
        Exception e = (Exception) exception;
        return "";
    }
}
