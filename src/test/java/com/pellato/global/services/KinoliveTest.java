/*
 * Checks the Kinolive screen for a serial and for a page without a player, using the click and row
 * helpers from ZombieTest. The serial's playlist comes from a plain-http host, so the test points
 * the JVM HTTP proxy at SiteServer once the server's port is known, and clears it afterwards. The
 * screen shows a one-time notice first, and loading starts only when that notice closes. Seasons
 * and episodes then share kinolive_list_view, and an episode opens Player.
 */
package com.pellato.global.services;

import static support.Waits.await;
import static com.pellato.global.services.ZombieTest.click;
import static com.pellato.global.services.ZombieTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/**
 * The Kinolive source lists a serial's seasons and episodes (its playlist comes from the site's
 * plain-http host, reached here through the HTTP proxy setting) and plays the chosen episode; a page
 * with no player shows the blocked-video notice.
 */
@RunWith(RobolectricTestRunner.class)
public class KinoliveTest {

    /**
     * Only cleanup is needed here, because the proxy is set inside the test after the server's
     * port is known.
     */
    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    @Test
    public void aSerialsEpisodesAreListedAndTheChosenOnePlays() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SiteServer server = SiteServer.start();
        String base = server.base();
        // Sends plain-http requests to SiteServer's port, with loopback calls kept direct.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*");
        Kinolive screen = Robolectric.buildActivity(Kinolive.class, new Intent(c, Kinolive.class).putExtra("u", base + "/kinolive/102-forest-outpost.html")
                .putExtra("t", "Forest Outpost").putExtra("o", "Лесная застава").putExtra("y", "2015")).setup().get();
        ShadowDialog.getLatestDialog().dismiss(); // the one-time notice; loading starts when it closes
        // Runs the main-looper tasks queued by dismiss so that loading actually starts.
        ShadowLooper.idleMainLooper();
        ListView list = screen.findViewById(R.id.kinolive_list_view);
        // The check for a count above zero makes the test wait for actual rows.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("1 - Сезон", list.getAdapter().getItem(0));
        // Clicking the season replaces the rows with its episodes.
        click(list, 0);
        // Episode rows include their season's label after the episode number.
        assertEquals("2 серия / 1 - Сезон", row(list, 1));
        click(list, 1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/102/s1e2.mp4", play.getStringExtra("u"));

        // No reference is kept; the only outcome checked is the toast.
        Robolectric.buildActivity(Kinolive.class, new Intent(c, Kinolive.class).putExtra("u", base + "/kinolive/999-nothing.html")
                .putExtra("t", "Nothing")).setup();
        // The wait is for this exact text, so an earlier toast cannot satisfy it.
        await(() -> "Видео недоступно или заблокировано".equals(ShadowToast.getTextOfLatestToast()));
    }
}
