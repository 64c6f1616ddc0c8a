/*
 * Hands the service object from the binding callback to a waiting caller through a blocking queue.
 * onServiceConnected puts it and takeService polls for up to five seconds. A disconnect discards
 * anything not yet taken.
 */
package app.deviceid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class IdentifierServiceConnection implements ServiceConnection {

    public final LinkedBlockingQueue<IdentifierService> binderQueue = new LinkedBlockingQueue<>();

    public final IdentifierService takeService() throws InterruptedException {
        // Returns null on timeout; an interrupt of the waiting thread surfaces as
        // InterruptedException.
        return this.binderQueue.poll(5L, TimeUnit.SECONDS);
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            IdentifierService asInterface = IdentifierService.IdentifierStub.asInterface(iBinder);
            // The queue is unbounded, so put does not block the binder callback thread.
            this.binderQueue.put(asInterface);
        } catch (Exception unused) {
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        try {
            this.binderQueue.clear();
        } catch (UnsupportedOperationException unused) {
        }
    }
}
