/*
 * Drives the Rezka screen under Robolectric with the entry link that VideoSources would pass in.
 * Each test downloads a title page from the started server and wraps it in MovieInfo. It
 * compresses that with LinkDecoder.GzipCodec and passes the result as the "u" extra. The film test
 * reads its qualities straight from that entry and plays the last one. The serial test points the
 * Rezka domain at the server first, because choosing a voice triggers a follow-up request. It then
 * walks season and episode rows, shared with ZombieTest, to a single 1080p stream.
 */
package com.pellato.global.services;

import static support.Waits.chooseLast;
import static support.Waits.items;
import static support.Waits.await;
import static com.pellato.global.services.ZombieTest.click;
import static com.pellato.global.services.ZombieTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import com.afollestad.materialdialogs.MaterialDialog;

import app.movie.MovieInfo;
import app.pellato.json.LinkDecoder;
import app.settings.RezkaDomainSettings;
import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Rezka source lists the qualities of a film's page (as VideoSources hands it over) and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class RezkaTest {

    @Test
    public void aFilmsQualitiesAreListedAndTheChosenOnePlays() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        String html;
        // The page is fetched with a plain URL stream; readAllBytes needs Java 9 or later, and
        // UTF-8 keeps the Cyrillic labels intact.
        try (InputStream in = new URL(base + "/films/genre/101-the-sea-wolf.html").openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // VideoSources' entry url is the title page's MovieInfo, compressed.
        String u = LinkDecoder.GzipCodec.compress(new MovieInfo(html).toString());
        // The qualities are asserted immediately after setup(), so this film's list is built from
        // the entry alone, with no wait.
        Rezka screen = Robolectric.buildActivity(Rezka.class, new Intent(c, Rezka.class).putExtra("u", u)
                .putExtra("t", "The Sea Wolf").putExtra("o", "Морской волк").putExtra("y", "2009")).setup().get();
        // MovieInfo files each site label one step down ("[720p]" under 480), so the list reads 360p, 480p.
        assertEquals(Arrays.asList(c.getString(R.string._360p), c.getString(R.string._480p)), items());
        chooseLast();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        // The played link carries the ":hls:manifest.m3u8" suffix after the 720 file, the form
        // this site's entries produce.
        assertEquals(base + "/video/101/720.mp4:hls:manifest.m3u8", play.getStringExtra("u"));
    }

    @Test
    public void aSerialsVoiceLoadsItsSeasonsAndTheChosenEpisodePlays() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        // Unlike the film test, the voice choice here requests episodes from the site, so the
        // domain setting is pointed at the started server's base first.
        RezkaDomainSettings.setRezkaDomain6(c, base);
        String html;
        try (InputStream in = new URL(base + "/series/genre/102-forest-outpost.html").openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String u = LinkDecoder.GzipCodec.compress(new MovieInfo(html).toString());
        Rezka screen = Robolectric.buildActivity(Rezka.class, new Intent(c, Rezka.class).putExtra("u", u)
                .putExtra("t", "Forest Outpost").putExtra("o", "Лесная застава").putExtra("y", "2015")).setup().get();
        // A serial first lists its voices; this title has only the "Оригинал" one.
        assertEquals(Collections.singletonList("Оригинал"), items());
        chooseLast(); // the voice: its episodes come from get_cdn_series
        // showingSeasons turns true once the voice's episodes have loaded and the season rows are
        // in the list.
        await(() -> screen.showingSeasons);
        assertEquals("1 - Сезон / 2 - СЕРИЙ", row(screen.sourceListView, 0));
        click(screen.sourceListView, 0);
        // After the season click, the same list holds episode rows; row 1 is episode 2 of season
        // 1.
        assertEquals("2 - Серия / 1 - Сезон", row(screen.sourceListView, 1));
        click(screen.sourceListView, 1);
        // The voice dialog is a MaterialDialog as well, so the wait also requires items that
        // differ from the voice list before it treats the quality dialog as shown.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && !items().equals(Collections.singletonList("Оригинал")));
        assertEquals(Collections.singletonList(c.getString(R.string._1080p)), items());
        chooseLast();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/102/s1e2.mp4:hls:manifest.m3u8", play.getStringExtra("u"));
    }
}
