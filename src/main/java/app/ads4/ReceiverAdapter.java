/*
 * BroadcastReceiver that ignores the received context and intent and forwards every broadcast to
 * BroadcastMonitor.onBroadcast with its owner.
 */
package app.ads4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ReceiverAdapter extends BroadcastReceiver {

    public final BroadcastMonitor owner;

    public ReceiverAdapter(BroadcastMonitor listenerOwner) {
        this.owner = listenerOwner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BroadcastMonitor.onBroadcast(this.owner);
    }
}
