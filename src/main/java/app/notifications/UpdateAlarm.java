/*
 * Schedules and cancels a repeating wake-up alarm that broadcasts to NotificationReceiver, with
 * its period read from NotificationsTimePrefs. Both methods build the PendingIntent from the same
 * intent and request code 0, so cancel finds the alarm that schedule set, and scheduling again
 * replaces the earlier alarm. Failures are logged when scheduling and ignored when cancelling.
 */
package app.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.pellato.filmix.Notification.NotificationReceiver;

import app.settings.NotificationsTimePrefs;

public class UpdateAlarm {

    public static void scheduleUpdateChecks(Context context) {
        try {
            PendingIntent pi;
            AlarmManager am;

            // The configured interval is in minutes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pi = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The first broadcast fires at once, then once per period; a setting of 30 gives
                // 30 * 60 * 1000 = 1,800,000 ms.
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), NotificationsTimePrefs.getNotificationsTime(context) * 60 * 1000, pi);
            } else {
                pi = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
                am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), NotificationsTimePrefs.getNotificationsTime(context) * 60 * 1000, pi);
            }
        } catch (Exception e) {
            // Any failure stops scheduling, and only the message is logged.
            Log.e("khd_notifications", "Не удалось запустить уведомление: "+e.getMessage());
        }
    }

    public static void cancelUpdateChecks(Context context) {
        try {
            // Request code 0 and the same receiver intent make this resolve to the PendingIntent
            // that scheduleUpdateChecks registered.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, NotificationReceiver.class),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Exceptions from cancelling are discarded silently.
            am.cancel(pi);
        } catch (Exception e) {

        }
    }
}
