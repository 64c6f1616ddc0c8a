/*
 * Runs the AllohaIframe activity under Robolectric against the SiteServer that the test starts,
 * using fetch, rows and tap from S1Steps. The open helper first fetches the API answer for a
 * Kinopoisk id, then passes that text to the screen as the "u" extra. The test walks a serial from
 * its season list to its episode list and on to the AllohaWeb launch. It then checks that a film
 * starts AllohaWeb and closes at once.
 */
package com.pellato.global.services;

import static com.pellato.global.services.S1Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.pellato.global.widgets.AllohaWeb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stubs.web.SiteServer;

/** The Alloha source lists a serial's seasons and episodes and opens the chosen episode's player page; a film opens at once. */
@RunWith(RobolectricTestRunner.class)
public class AllohaIframeTest {

    /** Opened as VideoSources opens it: with the answer of the Alloha API (https) by Kinopoisk id. */
    private static AllohaIframe open(Context c, String kp, String title) throws Exception {
        // setup() runs create, start and resume, so the screen has parsed the answer by the time
        // this returns; for a film it has already started its next activity.
        return Robolectric.buildActivity(AllohaIframe.class, new Intent(c, AllohaIframe.class)
                .putExtra("u", fetch("https://api.apbugall.org/?token=t&kp=" + kp)).putExtra("t", title)
                .putExtra("fxid", "0").putExtra("kp", kp)).setup().get();
    }

    @Test
    public void listsTheEpisodesAndOpensTheChosenOnesPlayer() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Started before open, because open fetches the API answer immediately.
        SiteServer.start();
        AllohaIframe serial = open(c, "4002", "Forest Outpost");
        assertEquals(Arrays.asList("1 - Сезон"), rows(serial.getListView()));
        // The tap refills the same ListView, so the next rows call reads episodes instead of
        // seasons.
        tap(serial.getListView(), 0);
        assertEquals(Arrays.asList("1 - Серия", "2 - Серия"), rows(serial.getListView()));
        tap(serial.getListView(), 1);
        Intent web = shadowOf(serial).getNextStartedActivity();
        assertEquals(AllohaWeb.class.getName(), web.getComponent().getClassName());
        // Season row 0 gives s=1 and episode row 1 gives e=2; voice=0 is part of the expected URL.
        assertEquals("https://api.apbugall.org/alloha/iframe/102?voice=0&s=1&e=2", web.getStringExtra("u"));
        // The page AllohaWeb is given must itself contain the episode's file address.
        assertTrue(fetch(web.getStringExtra("u")).contains("https://api.apbugall.org/video/102/s1e2.mp4"));

        AllohaIframe film = open(c, "4001", "The Sea Wolf");
        assertEquals("https://api.apbugall.org/alloha/iframe/101", shadowOf(film).getNextStartedActivity().getStringExtra("u"));
        // A film has no list to choose from, so setup alone starts AllohaWeb and finishes the
        // screen.
        assertTrue(film.isFinishing());
    }
}
