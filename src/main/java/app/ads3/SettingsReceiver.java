/*
 * Broadcast receiver that, for any intent it receives, first makes sure RequestLogger is
 * initialized and then refreshes SettingsCache from the given context.
 */
package app.ads3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ads4.RequestLogger;

public final class SettingsReceiver extends BroadcastReceiver {
    public SettingsReceiver(SystemUtils owner, SettingsReceiverTag tag) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        RequestLogger.ensureInitialized();
        SettingsCache.update(context);
    }
}
