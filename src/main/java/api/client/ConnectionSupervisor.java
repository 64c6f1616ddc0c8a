/*
 * Keeps one ServiceConnectionState per ConnectionRequest in connectionMap, so many
 * ServiceConnections can share one binding. bindWithExecutor adds a caller and starts binding when
 * needed. bind removes a caller and, once none are left, posts message 0 after unbindDelayMillis
 * so SupervisorCallback can unbind and drop the entry. Map changes and connection callbacks
 * synchronize on connectionMap. The static getters give ServiceConnectionState and
 * SupervisorCallback access to the shared map, handler, tracker, context and timeout.
 */
package api.client;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.concurrent.Executor;

import ipc.HandlerWrapper;
import tracking.ApiAvailability;

public final class ConnectionSupervisor extends BaseClientManager {
    /**
     * Keyed by ConnectionRequest, so that class's equals and hashCode decide which requests share
     * one binding.
     */
    public final HashMap connectionMap = new HashMap();
    public final SupervisorCallback callback = new SupervisorCallback(this, null);
    public final Context context;
    public final ApiAvailability connectionTracker;
    /**
     * Messages use what 0 for a delayed unbind and what 1 for a bind timeout, both with the
     * ConnectionRequest as obj. SupervisorCallback handles both.
     */
    public volatile Handler handler;
    public final long unbindDelayMillis;
    public final long bindTimeoutMillis;
    public volatile Executor defaultExecutor;

    public ConnectionSupervisor(Context context, Looper looper, Executor executor) {
        // Only the application context is kept, so the supervisor does not hold on to whichever
        // context created it.
        this.context = context.getApplicationContext();
        this.handler = new HandlerWrapper(looper, ConnectionSupervisor.this.callback);
        this.connectionTracker = ApiAvailability.getInstance();
        // Two delays are set: a 5000 ms grace period before an unused binding is released, and
        // 300000 ms (five minutes) to wait for the connection callback.
        this.unbindDelayMillis = 5000L;
        this.bindTimeoutMillis = 300000L;
        this.defaultExecutor = executor;
    }

    public static HashMap getConnectionMap(ConnectionSupervisor connectionSupervisor) {
        return connectionSupervisor.connectionMap;
    }

    public static Handler getHandler(ConnectionSupervisor connectionSupervisor) {
        return connectionSupervisor.handler;
    }

    public static ApiAvailability getConnectionTracker(ConnectionSupervisor connectionSupervisor) {
        return connectionSupervisor.connectionTracker;
    }

    public static Context getContext(ConnectionSupervisor connectionSupervisor) {
        return connectionSupervisor.context;
    }

    public static long getBindTimeoutMillis(ConnectionSupervisor connectionSupervisor) {
        return connectionSupervisor.bindTimeoutMillis;
    }

    @Override
    public final void bind(ConnectionRequest connectionRequest, ServiceConnection serviceConnection, String tag) {
        Checks.checkNotNull(serviceConnection, "ServiceConnection must not be null");
        synchronized (this.connectionMap) {
            ServiceConnectionState serviceConnectionState = (ServiceConnectionState) this.connectionMap.get(connectionRequest);
            if (serviceConnectionState == null) {
                throw new IllegalStateException("Nonexistent connection status for service config: " + connectionRequest.toString());
            }
            if (!serviceConnectionState.containsConnection(serviceConnection)) {
                throw new IllegalStateException("Trying to unbind a GmsServiceConnection  that was not bound before.  config=" + connectionRequest.toString());
            }
            serviceConnectionState.removeConnection(serviceConnection, tag);
            if (serviceConnectionState.hasNoConnections()) {
                // Unbind later unless a new connection arrives in the meantime
                Message message = this.handler.obtainMessage(0, connectionRequest);
                // If a caller returns within the 5000 ms, bindWithExecutor's removeMessages(0,
                // request) cancels this message and the binding survives.
                this.handler.sendMessageDelayed(message, this.unbindDelayMillis);
            }
        }
    }

    /**
     * Returns the shared state's isBound result after adding the caller. A null executor falls
     * back to defaultExecutor.
     */
    @Override
    public final boolean bindWithExecutor(ConnectionRequest connectionRequest, ServiceConnection serviceConnection, String tag, Executor executor) {
        boolean isBound;
        Checks.checkNotNull(serviceConnection, "ServiceConnection must not be null");
        synchronized (this.connectionMap) {
            ServiceConnectionState serviceConnectionState = (ServiceConnectionState) this.connectionMap.get(connectionRequest);
            if (executor == null) {
                executor = this.defaultExecutor;
            }
            if (serviceConnectionState == null) {
                // First caller for this request: the state is created, the caller is added,
                // binding is started, and only then is the state stored in the map.
                serviceConnectionState = new ServiceConnectionState(this, connectionRequest);
                serviceConnectionState.addConnection(serviceConnection, serviceConnection, tag);
                serviceConnectionState.bind(tag, executor);
                this.connectionMap.put(connectionRequest, serviceConnectionState);
            } else {
                // Any pending delayed unbind for this request is cancelled because the binding is
                // in use again.
                this.handler.removeMessages(0, connectionRequest);
                if (serviceConnectionState.containsConnection(serviceConnection)) {
                    throw new IllegalStateException("Trying to bind a GmsServiceConnection that was already connected before.  config=" + connectionRequest.toString());
                }
                serviceConnectionState.addConnection(serviceConnection, serviceConnection, tag);
                // In state 1 the new caller gets the cached component and binder at once. In state
                // 2 binding restarts. In state 3 the caller just waits, because onServiceConnected
                // notifies every stored connection.
                int state = serviceConnectionState.getState();
                if (state != 1) {
                    if (state == 2) {
                        serviceConnectionState.bind(tag, executor);
                    }
                } else {
                    serviceConnection.onServiceConnected(serviceConnectionState.getComponentName(), serviceConnectionState.getBinder());
                }
            }
            isBound = serviceConnectionState.isBound();
        }
        return isBound;
    }
}
