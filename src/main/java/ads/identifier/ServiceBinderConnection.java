/*
 * Hands the service binder from the connection callback to the waiting thread through a blocking
 * queue. onServiceConnected puts the binder in and awaitBinder polls it out, so the fetching
 * thread waits only until the service connects or the timeout passes.
 */
package ads.identifier;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ServiceBinderConnection implements ServiceConnection {

    /**
     * The queue is unbounded, so put never blocks. Clearing it on disconnect keeps a stale binder
     * from being handed out.
     */
    public final LinkedBlockingQueue queue = new LinkedBlockingQueue();

    // Waits up to five seconds for the service to connect.
    public final IBinder awaitBinder() throws InterruptedException {
        // Returns null on timeout, which fetchAdInfo turns into a null result.
        return (IBinder) this.queue.poll(5L, TimeUnit.SECONDS);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            this.queue.put(iBinder);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        try {
            this.queue.clear();
        } catch (UnsupportedOperationException ignored) {
        }
    }
}
