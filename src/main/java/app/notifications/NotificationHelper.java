/*
 * Builds two kinds of ongoing notifications, each opening an activity when tapped, and posts them
 * through one shared path. Each show method appends its id to the static notificationTag, builds a
 * NotificationCompat notification for its channel, then calls postNotification. On Android O and
 * later, postNotification creates or updates the channel before calling notify with the current
 * tag and the id. Because the tag is static and changed by every show call, the tag a notification
 * gets depends on all earlier show calls in the process.
 */
package app.notifications;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pellato.filmix.Notification.Notify;

import ru.dalsanix.khd.app.R;
import ru.dalsanix.khd.app.Views.UpdaterView;

public class NotificationHelper {

    /**
     * After posting ids 5 and then 7 this reads "updates_57".
     */
    public static String notificationTag = "updates_";
    public static String updaterChannelId = "UPDATER_CHANNEL_1";
    public static String defaultChannelId = "DEFAULT_CHANNEL_1";

    public static void cancelNotifications(Context context) {
        NotificationManager mNotificationManager;

        // cancelAll removes every notification this app has shown, whatever its tag.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * smallIcon is used as the notification id and the PendingIntent request code, not as an icon,
     * and the icon is chosen from subText. Giving each id its own request code keeps its
     * PendingIntent, and its "js" extra, apart from the others.
     */
    public static void showFilmixNotification(Context context, String largeIcon, int smallIcon, String contentTitle,
                                              int color, String contentText, String subText, String badURL) {
        String bigTextExpand = String.format("", contentTitle, largeIcon, contentText);
        // The tag keeps growing with the id of every posted notification
        notificationTag = notificationTag + smallIcon;
        int iconId;

        Intent i = new Intent(context, Notify.class);
        i.putExtra("js", badURL);

        PendingIntent intent;
        // From Android 12 on, a PendingIntent must declare whether it is mutable or the call
        // throws, so older versions pass 0 instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent = PendingIntent.getActivity(context, smallIcon, i, PendingIntent.FLAG_MUTABLE);
        } else {
            intent = PendingIntent.getActivity(context, smallIcon, i, 0);
        }


        // Only "comm_like" gets the like icon and any other value gets the cinema icon, while a
        // null subText throws NullPointerException here.
        switch (subText) {
            case "comm_like":
                iconId = R.drawable.ic_stat_like;
                break;

            default:
                iconId = R.drawable.ic_stat_cinema;
                break;
        }

        // The priority applies below Android O, where channels do not exist. setOngoing keeps the
        // notification from being swiped away.
        Notification notification = new NotificationCompat.Builder(context, defaultChannelId)
                .setColor(-1)
                .setSmallIcon(iconId)
                .setContentTitle(contentTitle)
                .setSubText(largeIcon)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigTextExpand))
                .setTicker(contentText)
                .setContentIntent(intent)
                .setOngoing(true)
                .build();

        postNotification(context, notification, smallIcon,
                context.getString(R.string.notification_group_filmix), defaultChannelId);
    }

    /**
     * Works like showFilmixNotification, but with no extras, a fixed icon, high priority and the
     * updater channel.
     */
    public static void showAppUpdateNotification(Context context, String largeIcon, int smallIcon, String contentTitle) {
        String bigTextExpand = String.format("", contentTitle, largeIcon);
        notificationTag = notificationTag + smallIcon;

        Intent i = new Intent(context, UpdaterView.class);
        PendingIntent intent = PendingIntent.getActivity(context, smallIcon, i, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

        Notification notification = new NotificationCompat.Builder(context, updaterChannelId)
                .setColor(-1)
                .setSmallIcon(R.drawable.ic_app_update)
                .setContentTitle(contentTitle)
                .setSubText(largeIcon)
                .setPriority(Notification.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigTextExpand))
                .setContentIntent(intent)
                .setOngoing(true)
                .build();

        postNotification(context, notification, smallIcon,
                context.getString(R.string.notification_group_app_update), updaterChannelId);
    }

    /**
     * The channel is rebuilt on every call, and creating a channel that already exists only
     * updates it. An id matching neither known channel gets just the name and IMPORTANCE_HIGH.
     */
    public static void postNotification(Context context, Notification notification, int id, String channelName, String channelId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);

            if (channelId.equals(updaterChannelId)) {
                channel.setDescription(context.getString(R.string.notification_check_updatete_text));
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.enableLights(true);
                channel.enableVibration(true);
                channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
            } else if (channelId.equals(defaultChannelId)) {
                channel.setDescription(context.getString(R.string.notification_filmix));
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.enableLights(true);
                channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableVibration(true);
            }
            notificationManager.createNotificationChannel(channel);
        }
        // Notifications are keyed by tag and id, so reposting an id after the tag has grown adds a
        // second notification instead of replacing the first.
        notificationManager.notify(notificationTag, id, notification);
    }
}
