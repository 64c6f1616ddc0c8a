/*
 * Runtime exception with a fixed message, the same for every instance, raised for methods that a
 * connectionless client does not support.
 */
package app.connection;

import api.RuntimeApiException;

public class ConnectionlessUnsupportedException extends RuntimeApiException {
    public final String message;

    public ConnectionlessUnsupportedException(String str) {
        this.message =
                "Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.";
    }
}
