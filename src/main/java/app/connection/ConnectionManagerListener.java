/*
 * Forwards foreground changes from the app tracker to the connection manager's handler as a
 * message, instead of handling them on the calling thread.
 */
package app.connection;

import android.os.Handler;

public final class ConnectionManagerListener
        implements AppForegroundTracker.ForegroundListener {

    public final ConnectionManager connectionManager;

    public ConnectionManagerListener(ConnectionManager connectionManager) {
        this.connectionManager = connectionManager;
    }

    @Override
    public final void onForegroundChanged(boolean z) {
        Handler handler =
                ConnectionManager.getHandler(this.connectionManager);
        // The flag is boxed as the message object under what code 1, so the handler must unbox it
        // for that code.
        handler.sendMessage(
                handler.obtainMessage(
                        1, Boolean.valueOf(z)));
    }
}
