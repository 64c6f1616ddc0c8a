/*
 * StatusMessage subclass whose one constructor passes status code 1 along with the message and
 * cause.
 */
package app.ads4;

public final class AdLoadException extends StatusMessage {
    public AdLoadException(String message, Throwable cause) {
        super(1, message, cause);
    }
}
