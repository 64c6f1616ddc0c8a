/*
 * Checked exception carrying the integer error code given to its constructor.
 */
package app.availability;

public final class ConnectionException extends Exception {
    public final int errorCode;

    public ConnectionException(int i) {
        this.errorCode = i;
    }
}
