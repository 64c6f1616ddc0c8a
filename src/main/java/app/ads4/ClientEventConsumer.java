/*
 * Callback that casts the client it receives in onResult to ClientCallback and forwards the zze
 * event captured at construction.
 */
package app.ads4;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zze;

public final class ClientEventConsumer implements RemoteCallback {
    public final zze event;

    public ClientEventConsumer(zze event) {
        this.event = event;
    }

    @Override
    public final void onResult(Object client) throws RemoteException {
        ((ClientCallback) client).notifyEvent(this.event);
    }
}
