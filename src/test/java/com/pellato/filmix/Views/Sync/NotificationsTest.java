/*
 * Checks the notifications screen against the local site server, with a signed-in session written
 * straight into the prefs. Adding a title to the bookmarks makes the site raise a notification.
 * The screen's single row shows it with a leading asterisk as unread. Opening the screen makes the
 * site count it as read, so a second opening shows it without the asterisk. texts() flattens a row
 * into its strings, site() sends requests with the app's cookie, and first() builds a fresh screen
 * on every call.
 */
package com.pellato.filmix.Views.Sync;

import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pellato.filmix.Helpers.Auth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import app.settings.FilmixUserHasPrefs;
import app.settings.FilmixUserHashPrefs;
import app.settings.FilmixUserIdPrefs;
import app.settings.FxDomainPrefs2;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The list of the site's notifications marks the unread one, and seeing it marks it read on the site. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Walks the view tree depth first and joins the text of every TextView, each followed by a
     * space. Views that are neither TextView nor ViewGroup add nothing, so a row without text
     * gives the empty string.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Sends a GET with the app's session cookie and returns the whole body as one token because of
     * the \\A delimiter. An empty body, a failed connection or an HTTP error status, which makes
     * getInputStream throw, all yield the empty string.
     */
    private static String site(Context c, String url) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestProperty("Cookie", Auth.buildCookieHeader(c));
            try (InputStream in = con.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return s.hasNext() ? s.next() : "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /** The one row of the list. */
    private static String first() throws InterruptedException {
        // A new activity on each call, so the second call loads the list from the site again
        // instead of reusing the first adapter.
        ListView list = Robolectric.buildActivity(Notifications.class).setup().get().findViewById(R.id.notifications_list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The await only proves the list is non-empty; this pins it to exactly one row, the one
        // whose text is returned.
        assertEquals(1, list.getAdapter().getCount());
        return texts(list.getAdapter().getView(0, null, list));
    }

    @Test
    public void theUnreadNotificationIsMarkedAndSeeingItMarksItRead() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        FxDomainPrefs2.setFxDomain(c, base);
        // The session the login leaves (account "viewer" of stubs/server/data/accounts.json).
        FilmixUserIdPrefs.setFilmixUserId(c, "8");
        FilmixUserHashPrefs.setFilmixUserHash(c, "531ebd5216a7b67d6c3891b4ccf9d5f4");
        FilmixUserHasPrefs.setFilmixUserHas(c, true);
        // The site notifies about the titles in the account's bookmarks.
        site(c, base + "/engine/ajax/favorites.php?fav_id=103&action=plus");

        String row = first();
        assertTrue(row, row.contains("* Звёздный ветер теперь в качестве FHD 1080"));
        // Polls the site's unread counter until it reaches 0, so that the screen opened next
        // reflects the read state.
        await(() -> site(c, base + "/api/notifications/get").contains("\"unreaded\":0"));
        String again = first();
        assertTrue(again, again.contains("Звёздный ветер") && !again.contains("*"));
    }
}
