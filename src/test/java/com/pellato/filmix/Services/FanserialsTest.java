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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ru.dalsanix.khd.app.Player;
import stubs.web.SiteServer;

/**
 * The FanSerials source (fanserial.net over plain http, reached through the JVM's HTTP proxy
 * setting) lists the seasons of the serial's page, then a season's episodes, and plays the chosen episode.
 */
@RunWith(RobolectricTestRunner.class)
public class FanserialsTest {

    /**
     * The proxy properties are JVM-wide, so they are cleared after each test.
     */
    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    private static void click(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void listsTheSeasonsAndEpisodesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Plain http for fanserial.net is routed through the local server. Local addresses bypass
        // the proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SiteServer.start().port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*");
        // The screen reads its seasons from the serial's page as the site gives it.
        String page;
        // This request goes through the proxy too, so the page is what the server gives for
        // fanserial.net.
        try (InputStream in = new URL("http://fanserial.net/102-forest-outpost/").openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Fanserials screen = Robolectric.buildActivity(Fanserials.class, new Intent(c, Fanserials.class)
                .putExtra("t", "Лесная застава").putExtra("u", page).putExtra("id", "102")).setup().get();
        ListView list = screen.serials_list_view;
        assertEquals("1 - Сезон", list.getAdapter().getItem(0));
        click(list, 0);
        Waits.await(() -> list.getAdapter().getCount() == 2);
        // Newest first: the top row is the second episode.
        click(list, 0);
        // The link is started after the click returns, so the test waits before taking the started
        // activity.
        Waits.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals("http://fanserial.net/fs/hls/1020102/0/1080/index.m3u8", play.getStringExtra("u"));
    }
}
