/*
 * Runnable that reports a connection failure to the connector's auth callbacks.
 */
package app.connection;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionFailureNotifier implements Runnable {

    public final ClientConnector clientConnector;

    public ConnectionFailureNotifier(ClientConnector clientConnector) {
        this.clientConnector = clientConnector;
    }

    @Override
    public final void run() {
        // The result always carries the fixed code 4 rather than a value passed in, so every run
        // reports the same failure.
        ClientConnector.getAuthCallbacks(this.clientConnector).onConnectionFailed(new ConnectionResult(4));
    }
}
