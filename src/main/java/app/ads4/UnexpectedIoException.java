/*
 * Wraps any throwable as an IOException whose message names the cause's class and message, such as
 * "Unexpected IllegalStateException: bad".
 */
package app.ads4;

import java.io.IOException;

public final class UnexpectedIoException extends IOException {
    public UnexpectedIoException(Throwable cause) {
        super("Unexpected " + String.valueOf(cause.getClass().getSimpleName()) + ": " + cause.getMessage(), cause);
    }
}
