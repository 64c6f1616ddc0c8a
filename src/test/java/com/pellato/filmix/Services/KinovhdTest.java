/*
 * Drives the Kinovhd screen against the local SiteServer, whose base is stored as the default
 * Kino-v-hd domain before the screen opens. The season list loads, a season shows two episodes,
 * and the second episode starts Player with its file. An unknown page closes the screen with the
 * Kinovhd error toast rather than the not-found text that the other sources use.
 */
package com.pellato.filmix.Services;

import support.Waits;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Kino-v-hd source lists a serial's seasons and episodes and plays the chosen episode. */
@RunWith(RobolectricTestRunner.class)
public class KinovhdTest {

    private static void click(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void listsTheSeasonsAndEpisodesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        // Written to the "Global" preferences before the activity is built, so the domain is
        // already in place when the screen starts; commit stores it synchronously.
        c.getSharedPreferences("Global", Context.MODE_PRIVATE).edit().putString("default_kvhd_domain", base).commit();
        Kinovhd screen = Robolectric.buildActivity(Kinovhd.class, new Intent(c, Kinovhd.class)
                .putExtra("t", "Лесная застава").putExtra("u", base + "/102-lesnaya-zastava.html").putExtra("o", "Forest Outpost").putExtra("y", "2015")).setup().get();
        Waits.await(() -> screen.listView.getAdapter() != null);
        assertEquals("1 сезон", screen.listView.getAdapter().getItem(0));
        click(screen.listView, 0);
        // Checked without waiting, so the episode rows must come straight from the season data
        // that was already loaded.
        assertEquals(2, screen.listView.getAdapter().getCount());
        // Row 1 is the second episode, which matches the s1e2 file expected below.
        click(screen.listView, 1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/102/s1e2.mp4", play.getStringExtra("u"));

        Kinovhd missing = Robolectric.buildActivity(Kinovhd.class, new Intent(c, Kinovhd.class)
                .putExtra("t", "Нет такого").putExtra("u", base + "/999-net-takogo.html")).setup().get();
        // The screen is polled until it finishes after the page fails to load.
        Waits.await(missing::isFinishing);
        assertEquals(c.getString(R.string.kinovhd_error), ShadowToast.getTextOfLatestToast());
    }
}
