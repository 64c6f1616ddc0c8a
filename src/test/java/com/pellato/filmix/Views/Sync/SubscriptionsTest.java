/*
 * Checks subscribing from a title page against the local site server, with a signed-in session set
 * in the prefs. The subscribe button on title 101 opens a choice dialog, and picking its quality
 * entry sends the subscription. The site is polled until it holds that subscription. A freshly
 * built subscriptions screen must then list that title as its only row. get() reads the site with
 * the app's own cookie, so the check sees the same account as the screens.
 */
package com.pellato.filmix.Views.Sync;

import static support.Waits.await;
import static support.Waits.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.pellato.filmix.Helpers.Auth;
import com.pellato.fx.API.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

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

/** A title subscribed to from its page is kept by the site and shows in the subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    /**
     * Returns the whole body as one Scanner token because of the \\A delimiter. A failed
     * connection, a failed read or an error status gives the empty string, which the awaiting
     * condition simply treats as not yet.
     */
    private static String get(Context c, String url) {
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

    @Test
    public void aTitleSubscribedToFromItsPageIsListed() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        FxDomainPrefs2.setFxDomain(c, base);
        // The session the login leaves (account "tester" of stubs/server/data/accounts.json).
        FilmixUserIdPrefs.setFilmixUserId(c, "7");
        FilmixUserHashPrefs.setFilmixUserHash(c, "fcfcda07b8fb7dff788af166b6a78f3e");
        FilmixUserHasPrefs.setFilmixUserHas(c, true);

        Profile page = Robolectric.buildActivity(Profile.class, new Intent(c, Profile.class).putExtra("u", "101")).setup().get();
        // Waits until the page has loaded far enough to set favoriteAction, which the page's
        // buttons depend on.
        await(() -> page.favoriteAction != null);
        page.findViewById(R.id.filmix_subscriptions_btn).performClick();
        // The dialog appears only after the site answers, so it is awaited rather than read
        // straight away.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // A film offers voice-overs and quality; this asks for the quality.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        // Polls the site's record for post 101 until it names the quality, which proves the choice
        // reached the server before the list is read.
        await(() -> get(c, base + "/api/v2/subscriptions/post?post_id=101").contains("quality"));

        Subscriptions subs = Robolectric.buildActivity(Subscriptions.class).setup().get();
        ListView list = subs.findViewById(R.id.subs_list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        StringBuilder rows = new StringBuilder();
        // This texts is the shared helper from support.Waits, which appends into the given
        // builder. The row text then serves as the failure message of both asserts.
        texts(list.getAdapter().getView(0, null, list), rows);
        assertEquals(rows.toString(), 1, list.getAdapter().getCount());
        assertTrue(rows.toString(), rows.toString().contains("Морской волк"));
    }
}
