/*
 * Exercises the Kodik screen in three ways, with the local SiteServer's base set as the default
 * Kodik domain. A serial link lists two episodes, and the second one opens a quality dialog whose
 * first entry plays the episode. An unknown video link finishes the screen with the not-found
 * toast. A Kinopoisk id on its own leads to a quality dialog for a film, where the second entry
 * plays its 720 file.
 */
package com.pellato.filmix.Services;

import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import ru.dalsanix.khd.app.Helpers.Settings;
import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Kodik source lists a serial's episodes, then the chosen one's qualities, and plays the chosen stream; by a Kinopoisk id it finds a film. */
@RunWith(RobolectricTestRunner.class)
public class KodikTest {

    @Test
    public void listsTheEpisodesAndPlaysTheChosenQuality() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        // Points the screen's Kodik domain at the local server before any screen is built.
        Settings.DEFAULT_KODIK_DOMAIN.set(c, base);
        Kodik screen = Robolectric.buildActivity(Kodik.class, new Intent(c, Kodik.class).putExtra("live", true)
                .putExtra("u", "//kodik.cc/serial/102_0/h102_0/720p").putExtra("t", "Лесная застава").putExtra("o", "Forest Outpost").putExtra("y", "2015")).setup().get();
        // Loading does not finish during setup, so the test polls until the episode adapter
        // exists.
        await(() -> screen.listView.getAdapter() != null);
        assertEquals(2, screen.listView.getAdapter().getCount());
        // Clicked with a null view, unlike the helper in the other source tests, so the listener
        // works from position 1, the second episode.
        screen.listView.performItemClick(null, 1, 1);
        // The qualities appear in a separate AlertDialog, so the test waits for it rather than for
        // a change in the list.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView qualities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The highest quality is listed first, and row 0 is then chosen.
        assertEquals("1080p", qualities.getAdapter().getItem(0));
        qualities.performItemClick(null, 0, 0);
        // Choosing a quality starts Player at once, with no wait needed.
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/102/s1e2.mp4", play.getStringExtra("u"));

        Kodik missing = Robolectric.buildActivity(Kodik.class, new Intent(c, Kodik.class)
                .putExtra("u", "//kodik.info/video/999_0/h999_0/720p").putExtra("t", "Нет такого")).setup().get();
        // The screen is polled until it finishes after the unknown video fails to load.
        await(missing::isFinishing);
        assertEquals(c.getString(R.string.mw_file_is_not_found), ShadowToast.getTextOfLatestToast());

        // Opened with a Kinopoisk id alone (ProfileFilmix), it finds the film by the kodikapi.com search (https).
        Kodik film = Robolectric.buildActivity(Kodik.class, new Intent(c, Kodik.class).putExtra("t", "Морской волк").putExtra("kp", "4001")).setup().get();
        // Waits for both the dialog and its first entry 480p. The serial case also left an
        // AlertDialog as the latest one, and it must not be mistaken for this dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "480p".equals(((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(base + "/video/101/720.mp4", shadowOf(film).getNextStartedActivity().getStringExtra("u"));
    }
}
