/*
 * Drives the Ustore screen under Robolectric for serial 102. The voice dialog comes first.
 * Choosing its voice fills the list with seasons, a season tap swaps in that season's episodes,
 * and an episode tap leads, after an asynchronous step, to a Player intent. The test checks that
 * intent's decoded link.
 */
package com.pellato.global.services;

import static support.Waits.choose;
import static support.Waits.items;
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

/** The Ustore source reads a serial's playlist from its page, lists a voice's seasons and episodes, and plays the episode's decoded link. */
@RunWith(RobolectricTestRunner.class)
public class UstoreTest {

    @Test
    public void listsASerialsEpisodesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SiteServer.start();
        Ustore screen = Robolectric.buildActivity(Ustore.class, new Intent(c, Ustore.class).putExtra("u", "https://ustore.bz/embed/102")
                .putExtra("t", "Лесная застава").putExtra("fxid", "0").putExtra("o", "Forest Outpost").putExtra("y", "2015")).setup().get();
        // The voice dialog appears only after the page's playlist is read, so the test waits for
        // it before reading items.
        await(S1Steps::listShown);
        assertEquals(Arrays.asList("Оригинал"), items());
        choose(0);
        // The seasons are in the list as soon as choose(0) returns, so they are read with no wait.
        assertEquals(Arrays.asList("1 - Сезон"), rows(screen.mListView));
        tap(screen.mListView, 0);
        assertEquals(Arrays.asList("1 - Серия", "2 - Серия"), rows(screen.mListView));
        tap(screen.mListView, 1);
        Intent[] play = new Intent[1];
        // The Player intent comes asynchronously after the tap; as in the Kinotochka test, the
        // array keeps the intent that getNextStartedActivity consumed.
        await(() -> play[0] != null || (play[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Player.class.getName(), play[0].getComponent().getClassName());
        // The played link is the decoded one, not the embed link the screen was opened with.
        assertEquals("https://ustore.bz/us/1080-102-0-1-2.mp4", play[0].getStringExtra("u"));
    }
}
