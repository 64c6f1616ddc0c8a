/*
 * Opens the Anidub screen on a search address for one of two titles and waits for its episode
 * list. It then taps an episode and checks the address on the Player intent. The open helper
 * starts the stub and builds the search URL; rows and tap come from S1Steps.
 */
package com.pellato.global.services;

import static com.pellato.global.services.S1Steps.*;
import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import ru.dalsanix.khd.app.Player;
import stubs.web.SiteServer;

/** The Anidub source (its API and Sibnet over https) lists a serial's episodes from their Sibnet players and plays the chosen one's file. */
@RunWith(RobolectricTestRunner.class)
public class AnidubTest {

    @Test
    public void listsTheEpisodesAndPlaysTheChosenOne() throws Exception {
        // The serial gets two episode rows, and tapping row 1 plays episode 2, "s1e2" in the
        // address.
        Anidub screen = open("Лесная застава");
        assertEquals(Arrays.asList("1 - Серия", "2 - Серия"), rows(screen.episodeList));
        tap(screen.episodeList, 1);
        // The Player start follows a further request for the episode's player, so it is polled
        // with peek, which does not consume the intent.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals("https://video.sibnet.ru/video/102/s1e2.mp4", play.getStringExtra("u"));
    }

    @Test
    public void aFilmsSinglePlayerIsListedAndPlays() throws Exception {
        Anidub screen = open("Морской волк");
        // A film's single player gives one row.
        assertEquals(Arrays.asList("1 - Серия"), rows(screen.episodeList));
        tap(screen.episodeList, 0);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("https://video.sibnet.ru/video/101/720.mp4", shadowOf(screen).getNextStartedActivity().getStringExtra("u"));
    }

    /** Opens the screen on a title's search address, as VideoSources hands it, and waits for its episode list. */
    private static Anidub open(String title) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SiteServer.start();
        // The title goes into the search query as it stands, with no URL encoding.
        Anidub screen = Robolectric.buildActivity(Anidub.class, new Intent(c, Anidub.class)
                .putExtra("u", "https://isekai.anidub.fun/mobile-api.php?name=search&filter=" + title).putExtra("t", title)).setup().get();
        await(() -> screen.episodeList.getAdapter() != null);
        return screen;
    }
}
