/*
 * Drives the HDGO screen against the local SiteServer. It waits for the season list, clicks a
 * season, waits for the episode rows, clicks the second episode and checks that Player starts with
 * that episode's file. It then opens an unknown id and expects the screen to close with the
 * not-found toast.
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

/** The HDGO source follows the embed's frame, lists a serial's seasons and episodes and plays the episode's file. */
@RunWith(RobolectricTestRunner.class)
public class HDGOTest {

    /**
     * Clicks a row as a user would. The row view is built from the adapter so listeners get a real
     * view, and the row index is used as both position and id.
     */
    private static void click(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    @Test
    public void listsTheSeasonsAndEpisodesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        HDGO screen = Robolectric.buildActivity(HDGO.class, new Intent(c, HDGO.class).putExtra("live", true)
                .putExtra("u", base + "/hdgo/embed/102/").putExtra("t", "Лесная застава")).setup().get();
        // Loading does not finish during setup, so the test polls until the adapter is set instead
        // of reading it right away.
        Waits.await(() -> screen.listView.getAdapter() != null);
        assertEquals("1 сезон", screen.listView.getAdapter().getItem(0));
        click(screen.listView, 0);
        // The same list is refilled with episodes. Waiting until the last row reads "2 серия"
        // confirms that the switch from seasons to episodes has finished.
        Waits.await(() -> "2 серия".equals(screen.listView.getAdapter().getItem(screen.listView.getAdapter().getCount() - 1)));
        // Row 1 is the second episode, which matches the s1e2 file expected below.
        click(screen.listView, 1);
        Waits.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/102/s1e2.mp4", play.getStringExtra("u"));

        HDGO missing = Robolectric.buildActivity(HDGO.class, new Intent(c, HDGO.class).putExtra("live", true)
                .putExtra("u", base + "/hdgo/embed/999/").putExtra("t", "Нет такого")).setup().get();
        // The screen is polled until it finishes on its own after it fails to find a file.
        Waits.await(missing::isFinishing);
        assertEquals(c.getString(R.string.mw_file_is_not_found), ShadowToast.getTextOfLatestToast());
    }
}
