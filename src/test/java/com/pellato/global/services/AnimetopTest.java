/*
 * Checks the Animetop screen with a search result produced the way VideoSources produces it. The
 * test POSTs the title to the plain-http search endpoint, keeps only the "data" array and hands
 * its JSON text to the screen. It then waits for the episode list, taps the second row and checks
 * the Player intent. The search and the screen's own API calls go to SiteServer through JVM proxy
 * properties that are set before each test and cleared after it.
 */
package com.pellato.global.services;

import static com.pellato.global.services.S1Steps.*;
import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import ru.dalsanix.khd.app.Player;
import stubs.web.SiteServer;

/** The Animevost source (Animetop screen) lists a season's episodes from its API and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class AnimetopTest {

    /**
     * Sets the standard Java proxy properties so plain-http connections to the fixed
     * api.animetop.info host reach SiteServer. nonProxyHosts keeps loopback calls direct. This
     * runs before each test because the port is known only after start().
     */
    @Before
    public void throughTheStandIn() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SiteServer.start().port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*");
    }

    /**
     * Clears the properties again so that later tests in the same JVM connect directly.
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
        // VideoSources.searchAnimevost posts the title and hands the screen [{title, id}] of the found entries.
        HttpURLConnection search = (HttpURLConnection) new URL("http://api.animetop.info/v1/search").openConnection();
        // setDoOutput makes HttpURLConnection send a POST with the body written below.
        search.setDoOutput(true);
        try (OutputStream out = search.getOutputStream()) {
            out.write("name=Лесная застава".getBytes(StandardCharsets.UTF_8));
        }
        // Only the "data" array is kept; its toString() becomes the "u" extra.
        JSONArray found = new JSONObject(new String(search.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data");
        Animetop screen = Robolectric.buildActivity(Animetop.class, new Intent(c, Animetop.class)
                .putExtra("u", found.toString()).putExtra("t", "Forest Outpost").putExtra("fxid", "0")).setup().get();
        // getListView is static and takes the screen; the adapter is set only after the episodes
        // load.
        await(() -> Animetop.getListView(screen).getAdapter() != null);
        assertEquals(Arrays.asList("1 - Серия", "2 - Серия"), rows(Animetop.getListView(screen)));
        tap(Animetop.getListView(screen), 1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        // The second row's file is s1e2, served on the same plain-http host.
        assertEquals("http://api.animetop.info/video/102/s1e2.mp4", play.getStringExtra("u"));
    }
}
