/*
 * Handles ConnectionSupervisor's delayed messages, each keyed by a ConnectionRequest and run under
 * the connectionMap lock. Message 0 is the delayed unbind: if the entry still has no callers, it
 * is unbound when bound and then removed from the map. Message 1 is the bind timeout: an entry
 * still in state 3 is logged and treated as disconnected, which notifies the waiting callers.
 */
package api.client;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class SupervisorCallback implements Handler.Callback {
    public final ConnectionSupervisor supervisor;

    public SupervisorCallback(ConnectionSupervisor connectionSupervisor, ConnectionArgs connectionArgs) {
        this.supervisor = connectionSupervisor;
    }

    @Override
    public final boolean handleMessage(Message message) {
        int i = message.what;
        if (i == 0) {
            synchronized (ConnectionSupervisor.getConnectionMap(this.supervisor)) {
                ConnectionRequest connectionRequest = (ConnectionRequest) message.obj;
                ServiceConnectionState serviceConnectionState = (ServiceConnectionState) ConnectionSupervisor.getConnectionMap(this.supervisor).get(connectionRequest);
                // The entry is re-checked for callers, so one added since the message was posted
                // keeps it alive.
                if (serviceConnectionState != null && serviceConnectionState.hasNoConnections()) {
                    if (serviceConnectionState.isBound()) {
                        // Only a state that actually bound is unbound, but the entry is removed
                        // from the map either way.
                        serviceConnectionState.unbind("GmsClientSupervisor");
                    }
                    ConnectionSupervisor.getConnectionMap(this.supervisor).remove(connectionRequest);
                }
            }
            return true;
        }
        if (i != 1) {
            return false;
        }
        synchronized (ConnectionSupervisor.getConnectionMap(this.supervisor)) {
            ConnectionRequest connectionRequest = (ConnectionRequest) message.obj;
            ServiceConnectionState serviceConnectionState = (ServiceConnectionState) ConnectionSupervisor.getConnectionMap(this.supervisor).get(connectionRequest);
            // Any state other than 3 means a callback already arrived, so the timeout does
            // nothing.
            if (serviceConnectionState != null && serviceConnectionState.getState() == 3) {
                Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback " + connectionRequest, new Exception());
                // The component name falls back in order: the one recorded on the state, then the
                // request's own, then the request's package with class name "unknown".
                // checkNotNull on the package guards that last case.
                ComponentName componentName = serviceConnectionState.getComponentName();
                if (componentName == null) {
                    componentName = connectionRequest.getComponentName();
                }
                if (componentName == null) {
                    String packageName = connectionRequest.getPackageName();
                    Checks.checkNotNull(packageName);
                    componentName = new ComponentName(packageName, "unknown");
                }
                serviceConnectionState.onServiceDisconnected(componentName);
            }
        }
        return true;
    }
}
