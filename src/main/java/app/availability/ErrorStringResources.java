/*
 * Holds one integer resource identifier, assigned once in the static initializer.
 */
package app.availability;

public final class ErrorStringResources {
    public static final int ERROR_STRING_RES_ID;

    static {
        ERROR_STRING_RES_ID = 2131886270;
    }
}
