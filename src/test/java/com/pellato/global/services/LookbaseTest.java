/*
 * Drives the Lookbase screen under Robolectric against the started server's base address. For film
 * 101, the test waits for the quality dialog and checks its two labels. It then picks the last
 * label and checks the Player intent's link. Page 999 has no player, so that screen shows a toast
 * and finishes.
 */
package com.pellato.global.services;

import static support.Waits.chooseLast;
import static support.Waits.items;
import static support.Waits.await;
import static com.pellato.global.services.S1Steps.listShown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Lookbase source lists a film's qualities and plays the chosen one; a page with no player is not found. */
@RunWith(RobolectricTestRunner.class)
public class LookbaseTest {

    @Test
    public void aFilmsQualitiesAreListedAndTheChosenOnePlays() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The base is kept so that both the input link and the expected links are built from it,
        // which keeps the assertions independent of the server's port.
        String base = SiteServer.start().base();
        Lookbase screen = Robolectric.buildActivity(Lookbase.class, new Intent(c, Lookbase.class).putExtra("u", base + "/lookbase/101")
                .putExtra("t", "The Sea Wolf").putExtra("o", "Морской волк").putExtra("y", "2009")).setup().get();
        // The wait needs both a shown list and at least one item, so an empty dialog does not end
        // it early.
        await(() -> listShown() && items().size() > 0);
        assertEquals(Arrays.asList(c.getString(R.string._480p), c.getString(R.string._720p)), items());
        // The last item is the 720p label, which is why the expected link ends in the 720
        // playlist.
        chooseLast();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/pjs/hls/101/720/index.m3u8", play.getStringExtra("u"));

        Lookbase missing = Robolectric.buildActivity(Lookbase.class, new Intent(c, Lookbase.class).putExtra("u", base + "/lookbase/999")
                .putExtra("t", "Nothing")).setup().get();
        // The screen finishing is the outcome for a page with no player; the toast checked next
        // explains it.
        await(missing::isFinishing);
        assertEquals("Не удалось загрузить страницу", ShadowToast.getTextOfLatestToast());
    }
}
