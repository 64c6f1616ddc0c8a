/*
 * Lazily creates one process-wide connection manager and forwards service connection requests to
 * it. getInstance builds the manager under a shared lock on its first call. It picks either a
 * dedicated handler thread's looper or the caller's main looper, depending on useHandlerLooper,
 * and passes the static executor. Both fields are read only on that first call, so they must be
 * set beforehand to have any effect. connect wraps its arguments in a ConnectionRequest and hands
 * it to the subclass's bind.
 */
package api.client;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

public abstract class ClientConnector {

    public static ClientConnectionManager connectionManager;
    /**
     * Guards the lazy creation of both handlerThread and connectionManager.
     */
    public static final Object lock = new Object();

    public static HandlerThread handlerThread;

    public static boolean useHandlerLooper;

    public static Executor executor;

    public static int getVersion() {
        return 4225;
    }

    /**
     * Starts the thread once and returns the same instance afterwards; the second constructor
     * argument is the thread priority.
     */
    public static HandlerThread getHandlerThread() {
        synchronized (lock) {
            if (handlerThread != null) {
                return handlerThread;
            }
            handlerThread = new HandlerThread("GoogleApiHandler", 9);
            handlerThread.start();
            return handlerThread;
        }
    }

    /**
     * The manager receives the application context rather than the caller's context, and later
     * calls return the existing manager whatever context they pass.
     */
    public static ClientConnector getInstance(Context context) {
        synchronized (lock) {
            if (connectionManager == null) {
                connectionManager =
                        new ClientConnectionManager(
                                context.getApplicationContext(),
                                (useHandlerLooper
                                        ? getHandlerThread().getLooper()
                                        : context.getMainLooper()),
                                executor);
            }
        }
        return connectionManager;
    }

    public abstract void bind(
            ConnectionRequest connectionRequest,
            ServiceConnection serviceConnection,
            String conxName);

    public abstract boolean bindWithExecutor(
            ConnectionRequest connectionRequest,
            ServiceConnection serviceConnection,
            String conxName,
            Executor executor);

    public final void connect(
            String packageName,
            String serviceAction,
            final int serviceClass,
            ServiceConnection serviceConnection,
            String conxName,
            boolean useBindService) {
        // The version passed here is the same constant that getVersion returns.
        bind(
                new ConnectionRequest(
                        packageName,
                        serviceAction,
                        4225,
                        useBindService),
                serviceConnection,
                conxName);
    }
}
