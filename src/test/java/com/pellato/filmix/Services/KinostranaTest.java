/*
 * Drives the Kinostrana screen, routing its plain-http site address through the JVM proxy
 * properties to the local SiteServer. The season list loads, one click shows its two episodes, and
 * the second episode opens a quality dialog. Choosing the first quality starts Player with the
 * episode's file. A page of an unknown film makes the screen finish with the not-found toast.
 */
package com.pellato.filmix.Services;

import support.Waits;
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
import org.robolectric.shadows.ShadowToast;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/**
 * The Kinostrana source (kinostrana.tv over plain http, reached through the JVM's HTTP proxy
 * setting) lists a serial's seasons and episodes, then the episode's qualities, and plays the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class KinostranaTest {

    @After
    public void clearProxy() {
        // Cleared after each test so the proxy setting does not leak into other tests that run in
        // the same JVM.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    private static void click(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void listsTheSeasonsEpisodesAndQualitiesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The expected file URL uses this base, while requests go through the proxy port taken
        // from the second start call, so both calls must refer to the same server.
        String base = SiteServer.start().base();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SiteServer.start().port()));
        // Loopback addresses bypass the proxy, so requests made straight to the server's base are
        // not routed back through it.
        System.setProperty("http.nonProxyHosts", "localhost|127.*");
        Kinostrana screen = Robolectric.buildActivity(Kinostrana.class, new Intent(c, Kinostrana.class)
                .putExtra("t", "Лесная застава").putExtra("u", "http://kinostrana.tv/series/102-lesnaya-zastava.html")).setup().get();
        Waits.await(() -> screen.kSListView.getAdapter() != null);
        assertEquals("1 сезон", screen.kSListView.getAdapter().getItem(0));
        click(screen.kSListView, 0);
        // The count is read right after the click with no wait, so the episode rows must appear at
        // once from data the screen already loaded.
        assertEquals(2, screen.kSListView.getAdapter().getCount());
        click(screen.kSListView, 1);
        // Reuses the dialog helpers from AVideoTest and picks row 0 of the dialog that lists
        // "1080p (Высокое)".
        AVideoTest.choose(AVideoTest.dialogWith("1080p (Высокое)"), 0);
        // There is no wait before reading the started activity, so choosing a quality has to start
        // Player immediately.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/102/s1e2.mp4", play.getStringExtra("u"));

        // The unknown title's page has no matching data on the server, so the screen has to report
        // not-found and close.
        Kinostrana missing = Robolectric.buildActivity(Kinostrana.class, new Intent(c, Kinostrana.class)
                .putExtra("t", "Нет такого").putExtra("u", "http://kinostrana.tv/films/999-net-takogo.html")).setup().get();
        Waits.await(missing::isFinishing);
        assertEquals(c.getString(R.string.mw_file_is_not_found), ShadowToast.getTextOfLatestToast());
    }
}
