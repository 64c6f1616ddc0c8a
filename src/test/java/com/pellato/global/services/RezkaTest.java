package com.pellato.global.services;

import static com.pellato.global.services.ZombieTest.chooseLast;
import static com.pellato.global.services.ZombieTest.items;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.movie.MovieInfo;
import app.pellato.json.LinkDecoder;
import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** J5: the Rezka source lists the qualities of a film's page (as VideoSources hands it over) and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class RezkaTest {

    @Test
    public void aFilmsQualitiesAreListedAndTheChosenOnePlays() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        String html;
        try (InputStream in = new URL(base + "/films/genre/101-the-sea-wolf.html").openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // VideoSources' entry url is the title page's MovieInfo, compressed.
        String u = LinkDecoder.GzipCodec.compress(new MovieInfo(html).toString());
        Rezka screen = Robolectric.buildActivity(Rezka.class, new Intent(c, Rezka.class).putExtra("u", u)
                .putExtra("t", "The Sea Wolf").putExtra("o", "Морской волк").putExtra("y", "2009")).setup().get();
        // MovieInfo files each site label one step down ("[720p]" under 480), so the list reads 360p, 480p.
        assertEquals(Arrays.asList(c.getString(R.string._360p), c.getString(R.string._480p)), items());
        chooseLast();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/101/720.mp4:hls:manifest.m3u8", play.getStringExtra("u"));
    }
}
