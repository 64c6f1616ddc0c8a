/*
 * Connection listener that, on the first onConnected, marks its owner completed and submits a
 * CacheReadTask to the shared executor. It then links that task's future to the result future
 * through a FutureCallbackTask on the callback executor. All of this runs under the owner's lock,
 * and a suspended connection is ignored.
 */
package app.ads4;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzayb;
import common.ServiceClient;
import futures.ExecutableFuture;

public final class ConnectCallbacks implements ServiceClient.ConnectionListener {

    public final ConnectionOwner owner;

    public final zzayb request;

    public final ResultFuture2 executor;

    public ConnectCallbacks(ConnectionOwner owner, zzayb request, ResultFuture2 executor) {
        this.owner = owner;
        this.request = request;
        this.executor = executor;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        Object uiLock = ConnectionOwner.getLock(this.owner);
        synchronized (uiLock) {
            // The completed flag lets this work run at most once per owner, even if onConnected
            // fires again.
            if (ConnectionOwner.isCompleted(this.owner)) {
                return;
            }

            // completed is set before the client check, so a null client also ends any later
            // attempt.
            ConnectionOwner.setCompleted(this.owner, true);
            ConnectionClient connection = ConnectionOwner.getClient(this.owner);
            if (connection == null) {
                return;
            }

            ExecutableFuture run = AppConfig.EXECUTOR_SERVICE.submit(new CacheReadTask(this, connection, this.request, this.executor));

            ResultFuture2 executor = this.executor;
            // The FutureCallbackTask gets both the result future and the submitted future, and it
            // is registered on the result future to run on the callback executor.
            executor.addListener(new FutureCallbackTask(this.executor, run), AppConfig.CALLBACK_EXECUTOR);
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }
}
