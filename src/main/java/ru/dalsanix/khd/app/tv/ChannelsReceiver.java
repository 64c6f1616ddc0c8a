/*
 * Refreshes the TV channels through TvChannelManager on every broadcast this receiver gets,
 * whatever the intent holds.
 */
package ru.dalsanix.khd.app.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.channel.TvChannelManager;

public class ChannelsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TvChannelManager.refreshChannels(context);
    }
}
