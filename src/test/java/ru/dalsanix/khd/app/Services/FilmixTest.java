/*
 * Runs the Filmix screen against a local stub site. JVM proxy properties route the screen's
 * plain-http requests to the stub server, while loopback hosts connect directly. The test first
 * checks a title's qualities and the stream it plays. It then walks a serial's seasons and
 * episodes, and finally checks that an unknown title closes the screen with a not-found toast.
 */
package ru.dalsanix.khd.app.Services;

import support.Waits;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.MaterialDialog;
import com.pellato.filmix.Services.AVideoTest;
import com.pellato.filmix.Services.KodikTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.stream.Collectors;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/**
 * The Filmix screen (m.filmix.cc over plain http, reached through the JVM's HTTP proxy setting)
 * finds the title by name and year, lists its qualities and plays the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class FilmixTest {

    @After
    public void clearProxy() {
        // These system properties are JVM-wide, so clearing them after each test keeps later tests
        // from being routed through the stub server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    @Test
    public void findsTheTitleListsTheQualitiesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(SiteServer.start().port()));
        // Loopback hosts bypass the proxy, so addresses under the stub's base URL are reached
        // directly.
        System.setProperty("http.nonProxyHosts", "localhost|127.*");
        // The extras "t" and "y" carry the title and year the screen searches by.
        Filmix screen = Robolectric.buildActivity(Filmix.class, new Intent(c, Filmix.class)
                .putExtra("t", "Морской волк").putExtra("y", "2009")).setup().get();
        MaterialDialog qualities = AVideoTest.dialogWith("720p (Высокий)");
        assertEquals(Arrays.asList("480p (Средний)", "720p (Высокий)"), qualities.getItems().stream().map(Object::toString).collect(Collectors.toList()));
        // Index 1 picks "720p (Высокий)", the second item asserted above.
        AVideoTest.choose(qualities, 1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/101/720.mp4", play.getStringExtra("u"));
        // A serial's seasons: a tapped season lists its episodes, one plays, and back returns to the seasons.
        screen.showEpisodes("{\"seasons\": {\"0\": {\"title\": \"1 сезон\", \"episodes\": {\"0\": {\"1\": {\"name\": \"1 серия\", \"link\": \""
                + base + "/fx/video/102/1/1/[480]\"}}}}}}");
        // The first click opens the only season, which replaces the list with its episodes; the
        // second click below plays episode one.
        screen.listView.performItemClick(null, 0, 0);
        assertEquals("1 серия", screen.listView.getAdapter().getItem(0));
        screen.listView.performItemClick(null, 0, 0);
        AVideoTest.choose(AVideoTest.dialogWith("480p (Средний)"), 0);
        // The link's "[480]" becomes "480.mp4" for the chosen 480p, giving ".../1/1/480.mp4".
        assertEquals(base + "/fx/video/102/1/1/480.mp4", shadowOf(screen).getNextStartedActivity().getStringExtra("u"));
        screen.onBackPressed();
        assertEquals("1 сезон", screen.listView.getAdapter().getItem(0));

        Filmix missing = Robolectric.buildActivity(Filmix.class, new Intent(c, Filmix.class)
                .putExtra("t", "Нет такого").putExtra("y", "2000")).setup().get();
        // The search finishes asynchronously, so the test waits for the screen to finish before
        // reading the toast.
        Waits.await(missing::isFinishing);
        assertEquals(c.getString(R.string.mw_file_is_not_found), ShadowToast.getTextOfLatestToast());
    }
}
