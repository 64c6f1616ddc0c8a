/*
 * Follows one notification from the site to the screen it opens. A signed-in session is written
 * into preferences and a title is bookmarked through the favorites endpoint. The splash screen
 * then schedules the alarm, and the receiver is run by hand with that alarm's own intent. Posting
 * is asynchronous, so the test polls the notification manager, then follows the content intent
 * through Notify to the title page.
 */
package com.pellato.filmix.Notification;

import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.fx.API.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.net.HttpURLConnection;
import java.net.URL;

import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserHashPrefs;
import app.settings.FilmixUserIdPrefs;
import app.settings.FxDomainPrefs2;
import ru.dalsanix.khd.app.SplashScreen;
import stubs.web.SiteServer;

/** The site's unread notification becomes an Android notification that opens its title. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void anUnreadSiteNotificationIsPostedAndOpensItsTitle() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SiteServer server = SiteServer.start();
        FxDomainPrefs2.setFxDomain(c, server.base());
        // The session the login leaves (account "tester" of stubs/server/data/accounts.json).
        FilmixUserIdPrefs.setFilmixUserId(c, "7");
        FilmixUserHashPrefs.setFilmixUserHash(c, "fcfcda07b8fb7dff788af166b6a78f3e");
        FilmixUserHasPrefs.setFilmixUserHas(c, true);
        // The site notifies about the titles in the account's bookmarks.
        HttpURLConnection add = (HttpURLConnection) new URL(server.base() + "/engine/ajax/favorites.php?fav_id=101&action=plus").openConnection();
        add.setRequestProperty("Cookie", Auth.buildCookieHeader(c));
        // 200 confirms the bookmark request was accepted before the receiver runs.
        assertEquals(200, add.getResponseCode());

        // The start screen sets the repeating alarm that wakes the receiver.
        Robolectric.buildActivity(SplashScreen.class).setup();
        // Scans every scheduled alarm for the one whose PendingIntent targets
        // NotificationReceiver; the last match wins.
        Intent alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && i.getComponent().getClassName().equals(NotificationReceiver.class.getName())) alarm = i;
        }
        // Calling onReceive directly does what the alarm would do when it fires, without advancing
        // the clock.
        new NotificationReceiver().onReceive(c, alarm);
        NotificationManager manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array lets the lambda record the match, since a captured local must be
        // effectively final.
        Notification[] posted = new Notification[1];
        await(() -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                if ("Морской волк".equals(String.valueOf(shadowOf(n).getContentTitle()))) posted[0] = n;
            }
            return posted[0] != null;
        });

        // The tap opens Notify, which forwards to the title page with the id 101 in "u".
        Intent tap = shadowOf(posted[0].contentIntent).getSavedIntent();
        assertEquals(Notify.class.getName(), tap.getComponent().getClassName());
        Notify notify = Robolectric.buildActivity(Notify.class, tap).setup().get();
        Intent opened = shadowOf(notify).getNextStartedActivity();
        assertEquals(Profile.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("u"));
    }
}
