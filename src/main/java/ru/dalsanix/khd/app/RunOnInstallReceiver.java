/*
 * Refreshes the TV channels whenever the broadcast this receiver is registered for arrives,
 * ignoring the intent's contents.
 */
package ru.dalsanix.khd.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.channel.TvChannelManager;

public class RunOnInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TvChannelManager.refreshChannels(context);
    }
}
