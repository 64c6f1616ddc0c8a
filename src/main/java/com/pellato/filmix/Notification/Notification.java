package com.pellato.filmix.Notification;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

import app.settings.NotificationsDb;

import org.json.JSONObject;

/**
 * Service that polls NotificationsDb on a shared static timer; all state is static, so every
 * instance reads and writes the same fields.
 */
public class Notification extends Service {
    public Context context;
    public static Timer timer = new Timer();
    public static int itemIndex;
    public static String notificationName = "";
    public static String pendingText = "";
    public static String pendingLink = "";
    private static PollTask pollTask;

    public class PollTask extends TimerTask {
        @Override
        public void run() {
            loadNotificationInfo();
        }
    }

    public final void loadNotificationInfo() {
        try {
            String[] items = NotificationsDb.getNotifications();
            JSONObject jsonObject;
            // Throws when itemIndex is out of range or the entry is not JSON; the catch below
            // swallows it and notificationName keeps its previous value.
            jsonObject = new JSONObject(items[itemIndex]);
            jsonObject.getString("id");
            jsonObject.getString("sid");
            notificationName = jsonObject.getString("name");
            jsonObject.getString("link");
        } catch (Exception e) {
        }
    }

    public final void startPolling() {
        // Runs immediately, then every 120000 ms (two minutes). Each start command replaces the
        // previous task, which is cancelled.
        if (pollTask != null) {
            pollTask.cancel();
            timer.purge();
        }
        pollTask = new Notification.PollTask();
        timer.scheduleAtFixedRate(pollTask, 0, 60 * 2000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        startPolling();
        // Each start call replaces the scheduled PollTask.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
            timer.purge();
        }
        super.onDestroy();
    }
}
