/*
 * Shared binding for one ConnectionRequest. It is the single ServiceConnection registered with the
 * platform, and it passes connect and disconnect callbacks on to every caller in connections. The
 * state moves from 2 to 3 in bind, to 1 in onServiceConnected, and back to 2 on a disconnect, a
 * failed bind or an unbind. ConnectionSupervisor creates and drives it under the connectionMap
 * lock, and SupervisorCallback acts on its timeout messages.
 */
package api.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;

import util.BuildVersions;

public final class ServiceConnectionState implements ServiceConnection, ConnectionListener {
    public ComponentName componentName;
    public IBinder binder;
    public boolean bound;
    public final ConnectionSupervisor supervisor;
    /**
     * Maps each caller's connection to the callback that gets notified. The shown callers pass the
     * same object for both.
     */
    public final Map connections;
    public final ConnectionRequest connectionKey;
    // 1 = connected, 2 = disconnected, 3 = binding in progress
    public int state;

    public ServiceConnectionState(ConnectionSupervisor connectionSupervisor, ConnectionRequest connectionRequest) {
        this.supervisor = connectionSupervisor;
        this.connectionKey = connectionRequest;
        this.connections = new HashMap();
        this.state = 2;
    }

    public final int getState() {
        return this.state;
    }

    public final void bind(String tag, Executor executor) {
        // Marked as binding before the platform call, so a later timeout message can tell that no
        // callback has arrived yet.
        this.state = 3;
        // The current VM policy is saved and restored in finally, so relaxing the
        // unsafe-intent-launch check lasts only for this bind.
        StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        if (BuildVersions.supportsUnsafeIntentLaunch()) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder(vmPolicy).permitUnsafeIntentLaunch().build());
        }
        try {
            boolean bindResult = ConnectionSupervisor.getConnectionTracker(this.supervisor).bind(ConnectionSupervisor.getContext(this.supervisor), tag, this.connectionKey.resolvePackageName(ConnectionSupervisor.getContext(this.supervisor)), this, 4225, executor);
            this.bound = bindResult;
            if (bindResult) {
                // Schedule a timeout in case the connection callback never arrives
                Message message = ConnectionSupervisor.getHandler(this.supervisor).obtainMessage(1, this.connectionKey);
                // Message 1 with this key fires after bindTimeoutMillis (300000 ms) unless
                // onServiceConnected or onServiceDisconnected removes it first.
                ConnectionSupervisor.getHandler(this.supervisor).sendMessageDelayed(message, ConnectionSupervisor.getBindTimeoutMillis(this.supervisor));
            } else {
                // A failed bind returns to state 2 and still asks the tracker to unbind. Any
                // IllegalArgumentException from that unbind is ignored.
                this.state = 2;
                try {
                    ConnectionSupervisor.getConnectionTracker(this.supervisor).unbind(ConnectionSupervisor.getContext(this.supervisor), this);
                } catch (IllegalArgumentException ignored) {
                }
            }
        } finally {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    public final IBinder getBinder() {
        return this.binder;
    }

    public final boolean hasNoConnections() {
        return this.connections.isEmpty();
    }

    public final boolean isBound() {
        return this.bound;
    }

    public final void addConnection(ServiceConnection connection, ServiceConnection callback, String tag) {
        this.connections.put(connection, callback);
    }

    public final ComponentName getComponentName() {
        return this.componentName;
    }

    public final boolean containsConnection(ServiceConnection serviceConnection) {
        return this.connections.containsKey(serviceConnection);
    }

    public final void removeConnection(ServiceConnection serviceConnection, String tag) {
        this.connections.remove(serviceConnection);
    }

    @Override
    public final void onBindingDied(ComponentName componentName) {
        // A dead binding is handled exactly like a disconnect.
        onServiceDisconnected(componentName);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        synchronized (ConnectionSupervisor.getConnectionMap(this.supervisor)) {
            // Cancels the pending bind timeout before the callers are notified.
            ConnectionSupervisor.getHandler(this.supervisor).removeMessages(1, this.connectionKey);
            this.binder = iBinder;
            this.componentName = componentName;
            // Every stored caller gets the connection, including those added while binding. The
            // state becomes 1 only after the loop.
            Iterator it = this.connections.values().iterator();
            while (it.hasNext()) {
                ((ServiceConnection) it.next()).onServiceConnected(componentName, iBinder);
            }
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (ConnectionSupervisor.getConnectionMap(this.supervisor)) {
            ConnectionSupervisor.getHandler(this.supervisor).removeMessages(1, this.connectionKey);
            this.binder = null;
            // The component name is kept even on a disconnect, so a later timeout can reuse it.
            this.componentName = componentName;
            Iterator it = this.connections.values().iterator();
            while (it.hasNext()) {
                ((ServiceConnection) it.next()).onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }

    /**
     * Cancels the timeout, releases the platform binding, and resets bound and state. The stored
     * callers are not notified.
     */
    public final void unbind(String tag) {
        ConnectionSupervisor.getHandler(this.supervisor).removeMessages(1, this.connectionKey);
        ConnectionSupervisor.getConnectionTracker(this.supervisor).unbind(ConnectionSupervisor.getContext(this.supervisor), this);
        this.bound = false;
        this.state = 2;
    }
}
