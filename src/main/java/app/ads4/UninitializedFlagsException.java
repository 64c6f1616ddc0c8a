/*
 * Checked exception with a fixed message; the Flags argument is not read.
 */
package app.ads4;

public final class UninitializedFlagsException extends Exception {
    public UninitializedFlagsException(Flags flags) {
        super("Flags were accessed before initialized.");
    }
}
