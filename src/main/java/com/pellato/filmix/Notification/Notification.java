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
        // Runs immediately, then every 120000 ms (two minutes). A new task is added on each start
        // command, and the static timer is never cancelled.
        timer.scheduleAtFixedRate(new Notification.PollTask(), 0, 60 * 2000);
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
        // Each start call schedules another PollTask.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
