package app.channel;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ru.dalsanix.khd.app.tv.ChannelsReceiver;

/**
 * Plans a repeating 10-minute synchronisation alarm that fires
 * {@link ChannelsReceiver}. The alarm starts immediately and recurs every
 * 600 seconds.
 */
public class ChannelSyncScheduler {

    /**
     * Schedules (or re-schedules) the periodic channel synchronisation alarm
     * on the shared {@link AlarmManager}.
     *
     * @param context any context; used to resolve the alarm service and the
     *                receiver
     */
    public static void scheduleSync(Context context) {
        Intent intent = new Intent(context, ChannelsReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent, so calling this
        // again replaces the alarm rather than adding a second.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // First trigger is now, then every 600000 ms (10 minutes); RTC_WAKEUP wakes the device to
        // deliver it.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 600000L, pi);
    }

}
