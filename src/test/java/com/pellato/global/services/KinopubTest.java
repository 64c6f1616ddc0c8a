/*
 * Drives the Kinopub screen under Robolectric. Each test marks the account signed in and builds
 * the screen from an intent carrying a title id, then waits for the asynchronous load. The first
 * test walks from a season row to an episode row and checks the link in the Player intent. It then
 * opens a film, which goes straight to Player with no list. The second test taps an episode to
 * record a watched mark, then clears it through the menu and its confirm dialog.
 */
package com.pellato.global.services;

import static com.pellato.global.services.S1Steps.*;
import static support.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.settings.KpubApiUser;
import app.settings.PlaybackPositions;
import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** For a signed-in account the Kinopub source (its API over https) lists a serial's seasons and episodes and plays the chosen one; a film plays at once. */
@RunWith(RobolectricTestRunner.class)
public class KinopubTest {

    /** Opens serial 102 for a signed-in account and waits for its seasons. */
    private static Kinopub opensSerial102(Context c) throws Exception {
        // The server and the signed-in flag are set before setup(), since the screen begins
        // loading while the activity is built.
        SiteServer.start();
        KpubApiUser.setKpubApiUser(c, true);
        // VideoSources hands the screen the id its search found.
        Kinopub serial = Robolectric.buildActivity(Kinopub.class, new Intent(c, Kinopub.class).putExtra("u", "102").putExtra("t", "Лесная застава")).setup().get();
        // A non-null adapter is taken as the sign that the seasons have arrived; the rows are read
        // only after it.
        await(() -> serial.listView.getAdapter() != null);
        return serial;
    }

    @Test
    public void listsTheSeasonsAndEpisodesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Kinopub serial = opensSerial102(c);
        assertEquals(Arrays.asList("1 - Сезон"), rows(serial.listView));
        // Tapping a season row swaps the same list over to that season's episodes, which the next
        // assertion reads at once without waiting.
        tap(serial.listView, 0);
        assertEquals(Arrays.asList("1 - Серия", "2 - Серия"), rows(serial.listView));
        tap(serial.listView, 1);
        Intent play = shadowOf(serial).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals("https://api.service-kp.com/video/102/s1e2.mp4", play.getStringExtra("u"));

        Kinopub film = Robolectric.buildActivity(Kinopub.class, new Intent(c, Kinopub.class).putExtra("u", "101").putExtra("t", "Морской волк")).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // below still finds it; consuming it inside the wait would lose it.
        await(() -> shadowOf(film).peekNextStartedActivity() != null);
        assertEquals("https://api.service-kp.com/video/101/720.mp4", shadowOf(film).getNextStartedActivity().getStringExtra("u"));
    }

    @Test
    public void clearingTheChecksRemovesTheWatchedMarks() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Kinopub serial = opensSerial102(c);
        tap(serial.listView, 0);
        tap(serial.listView, 1);
        // Tapping season row 0 and then episode row 1 leaves a watched mark under the serial's
        // key, with the same two indices the taps used.
        assertTrue(PlaybackPositions.SeasonHistory.hasSeason("kpub_102", "0", "1"));
        shadowOf(serial).clickMenuItem(R.id.clear_checks);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(PlaybackPositions.SeasonHistory.hasSeason("kpub_102", "0", "1"));
    }
}
