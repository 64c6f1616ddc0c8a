/*
 * Checks the Imovies screen, whose API lives on a fixed HTTPS host that SiteServer answers. A film
 * id leads to a voice dialog and then a quality dialog. A serial id fills listView with seasons,
 * then episodes, then a quality dialog that appears even when only one quality exists. The
 * tapsTheSecondEpisodeOf102 helper drives the serial up to that dialog for the last two tests. One
 * of those tests also checks that tapping an episode records a watched mark in
 * PlaybackPositions.SeasonHistory, and that the clear_checks menu item removes the mark after the
 * dialog is confirmed.
 */
package com.pellato.global.services;

import static support.Waits.choose;
import static support.Waits.items;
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

import app.settings.PlaybackPositions;
import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Imovies source (its API on a fixed HTTPS host) lists a film's voices and their qualities and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class ImoviesTest {

    @Test
    public void listsAFilmsVoicesAndQualitiesAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Started before the activity is built, because the screen calls the API as soon as setup
        // runs.
        SiteServer.start();
        // The extras of VideoSources' "imovies" launch; "u" is the title's id at the API.
        Imovies screen = Robolectric.buildActivity(Imovies.class, new Intent(c, Imovies.class).putExtra("u", "101")
                .putExtra("t", "Морской волк").putExtra("fxid", "0").putExtra("o", "The Sea Wolf").putExtra("y", "2009")).setup().get();
        await(S1Steps::listShown);
        assertEquals(Arrays.asList("Дубляж"), items());
        choose(0);
        // These labels are plain strings, not string resources as in the other quality lists.
        assertEquals(Arrays.asList("480p", "720p"), items());
        choose(1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals("https://api.imovies.cc/video/101/720.mp4", play.getStringExtra("u"));
    }

    /** Opens serial 102, whose episodes offer one quality each, and taps its second episode. */
    private static Imovies tapsTheSecondEpisodeOf102() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        SiteServer.start();
        Imovies screen = Robolectric.buildActivity(Imovies.class, new Intent(c, Imovies.class).putExtra("u", "102")
                .putExtra("t", "Лесная застава").putExtra("fxid", "0")).setup().get();
        await(() -> screen.listView.getAdapter() != null);
        tap(screen.listView, 0);
        // The adapter is already set by the season list, so the wait looks for an episode row
        // instead.
        await(() -> rows(screen.listView).contains("2 - Серия"));
        tap(screen.listView, 1);
        return screen;
    }

    @Test
    public void playsAnEpisodeWithASingleQuality() throws Exception {
        Imovies screen = tapsTheSecondEpisodeOf102();
        // Even a single quality goes through the dialog, so index 0 has to be chosen.
        choose(0);
        assertEquals("https://api.imovies.cc/video/102/s1e2.mp4", shadowOf(screen).getNextStartedActivity().getStringExtra("u"));
    }

    @Test
    public void clearsTheWatchedMarks() throws Exception {
        Imovies screen = tapsTheSecondEpisodeOf102();
        // The tap alone has already recorded season "1" for key "imovies_102", before any quality
        // is chosen.
        assertTrue(PlaybackPositions.SeasonHistory.hasSeason("imovies_102", "0", "1"));
        // The menu item asks for confirmation first; the mark is removed only when the positive
        // button is pressed.
        shadowOf(screen).clickMenuItem(R.id.clear_checks);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(PlaybackPositions.SeasonHistory.hasSeason("imovies_102", "0", "1"));
    }
}
