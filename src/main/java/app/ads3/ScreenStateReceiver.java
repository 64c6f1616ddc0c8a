/*
 * Broadcast receiver that sets the owner's user-present flag to true on USER_PRESENT and to false
 * on SCREEN_OFF. Other actions leave the flag unchanged.
 */
package app.ads3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ScreenStateReceiver extends BroadcastReceiver {
    public final SystemUtils owner;

    public ScreenStateReceiver(SystemUtils owner, ScreenReceiverTag tag) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
            SystemUtils.setUserPresent(this.owner, true);
        } else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
            SystemUtils.setUserPresent(this.owner, false);
        }
    }
}
