/*
 * Drives the Kinotochka screen under Robolectric from a page link. For a film, the screen's best
 * stream goes first to the IMA3 ad screen. The test builds that ad screen from the same intent,
 * lets it finish, and feeds its result back into the source screen. The source screen then starts
 * Player with the same link. For a serial, the test waits for the season list, taps a season,
 * waits for the episodes that load after it, and checks that the chosen episode also goes to the
 * ad screen.
 */
package com.pellato.global.services;

import static com.pellato.global.services.S1Steps.rows;
import static com.pellato.global.services.S1Steps.tap;
import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pellato.global.widgets.IMA3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import ru.dalsanix.khd.app.Player;
import stubs.web.SiteServer;

/** The Kinotochka source (kinovibe.vip over https) hands a film's best stream to the ad screen, and plays what that screen hands back; a serial lists a season's episodes. */
@RunWith(RobolectricTestRunner.class)
public class KinotochkaTest {

    @Test
    public void aFilmsBestStreamGoesThroughTheAdScreenToThePlayer() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SiteServer.start();
        // The page link that the search on kinovibe.vip (https) gives VideoSources.
        Kinotochka screen = Robolectric.buildActivity(Kinotochka.class, new Intent(c, Kinotochka.class).putExtra("u", "https://kinovibe.vip/101-the-sea-wolf.html")
                .putExtra("t", "The Sea Wolf").putExtra("o", "Морской волк").putExtra("y", "2009")).setup().get();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the array keeps the first one
        // caught; later polls return true without asking again, and nothing is lost.
        await(() -> started[0] != null || (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(IMA3.class.getName(), started[0].getComponent().getClassName());
        assertEquals("https://kinovibe.vip/video/101/720.mp4", started[0].getStringExtra("u"));

        // The ad screen is built from the exact intent the source screen started, so it receives
        // the same link.
        IMA3 ad = Robolectric.buildActivity(IMA3.class, started[0]).setup().get();
        // Running the queued main-looper work lets IMA3 set its result before the result code is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        // The two activities are built separately, so the ad screen's result intent is handed to
        // the source screen by calling onActivityResult directly.
        screen.onActivityResult(255, Activity.RESULT_OK, shadowOf(ad).getResultIntent());
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals("https://kinovibe.vip/video/101/720.mp4", play.getStringExtra("u"));
    }

    @Test
    public void aSerialListsASeasonsEpisodesFromItsPlayer() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SiteServer.start();
        Kinotochka screen = Robolectric.buildActivity(Kinotochka.class, new Intent(c, Kinotochka.class).putExtra("u", "https://kinovibe.vip/102-forest-outpost.html")
                .putExtra("t", "Лесная застава")).setup().get();
        // The season list is in place once the adapter is set; until then, rows() has nothing to
        // read.
        await(() -> screen.episodeList.getAdapter() != null);
        assertEquals(Arrays.asList("1 сезон"), rows(screen.episodeList));
        tap(screen.episodeList, 0);
        // Unlike the season rows, the episodes arrive asynchronously after the tap, so the test
        // waits for showingSeasons to turn false before reading them.
        await(() -> !screen.showingSeasons);
        assertEquals(Arrays.asList("1 серия", "2 серия"), rows(screen.episodeList));
        tap(screen.episodeList, 1);
        // An episode is not played directly; it goes through the IMA3 ad screen with the episode's
        // link.
        Intent ad = shadowOf(screen).getNextStartedActivity();
        assertEquals(IMA3.class.getName(), ad.getComponent().getClassName());
        assertEquals("https://kinovibe.vip/video/102/s1e2.mp4", ad.getStringExtra("u"));
    }
}
