/*
 * Checks the Ingfilm screen for the Videodb source. The screen is given a title id, loads its
 * seasons over plain http and lists episodes in ingfilm_list_view. It hands the chosen episode's
 * HLS address to IMA3 instead of Player. The plain-http requests reach SiteServer through JVM
 * proxy properties that are set before each test and cleared after it.
 */
package com.pellato.global.services;

import static com.pellato.global.services.S1Steps.*;
import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.pellato.global.widgets.IMA3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Videodb source (Ingfilm screen) lists a serial's seasons and episodes and hands the chosen episode's signed stream to the ad-then-player screen. */
@RunWith(RobolectricTestRunner.class)
public class IngfilmTest {

    /**
     * Sends plain-http traffic for s1.ingfilm.ru and the API hosts to SiteServer's port, and keeps
     * loopback calls direct.
     */
    @Before
    public void throughTheStandIn() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SiteServer.start().port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*");
    }

    /**
     * Clears the properties so that later tests connect directly.
     */
    @After
    public void direct() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    @Test
    public void listsTheEpisodesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // "u" is only the title id; the screen builds its request addresses from it.
        Ingfilm screen = Robolectric.buildActivity(Ingfilm.class, new Intent(c, Ingfilm.class)
                .putExtra("u", "102").putExtra("t", "Forest Outpost").putExtra("fxid", "0")).setup().get();
        ListView list = screen.findViewById(R.id.ingfilm_list_view);
        // The list is filled after the background load, so the test waits for the adapter first.
        await(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("1 - Сезон"), rows(list));
        tap(list, 0);
        assertEquals(Arrays.asList("1 - Серия", "2 - Серия"), rows(list));
        tap(list, 1);
        // Episodes open IMA3, the ad-then-player screen, and never Player directly.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(IMA3.class.getName(), play.getComponent().getClassName());
        String u = play.getStringExtra("u");
        // The middle path segment differs from run to run, so only the prefix (id 102, season 1,
        // episode 2) and the HLS manifest suffix are checked; u is the failure message.
        assertTrue(u, u.startsWith("http://s1.ingfilm.ru/tvseries/102v0s1e2/") && u.endsWith("/1080.mp4:hls:manifest.m3u8"));
    }
}
