/*
 * Drives the Tortuga screen under Robolectric for serial 102. The test waits for the voice dialog,
 * picks its only voice, and checks the season row through ZombieTest.row. It opens the season and
 * checks that two episodes are listed. It then clicks the second episode and checks the Player
 * link.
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

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import ru.dalsanix.khd.app.Player;
import stubs.web.SiteServer;

/** The Tortuga source lists a serial's voices, seasons and episodes and plays the chosen episode. */
@RunWith(RobolectricTestRunner.class)
public class TortugaTest {

    @Test
    public void aSerialsEpisodesAreListedAndTheChosenOnePlays() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        Tortuga screen = Robolectric.buildActivity(Tortuga.class, new Intent(c, Tortuga.class).putExtra("u", base + "/tortuga/102")
                .putExtra("t", "Forest Outpost").putExtra("o", "Лесная застава").putExtra("y", "2015")).setup().get();
        // The voice dialog is the first MaterialDialog to appear; its items are read only after it
        // is shown.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals(Arrays.asList("Оригинал"), items());
        chooseLast();
        // Choosing the voice fills the list with season rows at once, so the row is read with no
        // wait.
        assertEquals("Сезон 1 / 2 СЕРИЙ", row(screen.listView, 0));
        click(screen.listView, 0);
        // Only the count is checked here; clicking row 1 below plays episode 2, as the link's s1e2
        // part shows.
        assertEquals(2, screen.listView.getAdapter().getCount());
        click(screen.listView, 1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/102/s1e2.mp4", play.getStringExtra("u"));
    }
}
