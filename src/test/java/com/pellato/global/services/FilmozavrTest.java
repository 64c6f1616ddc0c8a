/*
 * Checks the Filmozavr screen for a film, a serial and a single-quality case. The open helper
 * fetches the playlist for a Kinopoisk id from SiteServer and passes the text as "u". The screen
 * therefore has all its data during setup, and none of these tests waits. A film shows a quality
 * dialog, a serial shows season and then episode rows in its listView, and a stored quality
 * preference decides what happens when only one quality exists.
 */
package com.pellato.global.services;

import static support.Waits.choose;
import static support.Waits.items;
import static com.pellato.global.services.S1Steps.*;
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

import app.settings.QualityPrefs;

import ru.dalsanix.khd.app.Player;
import ru.dalsanix.khd.app.R;
import stubs.web.SiteServer;

/** The Filmozavr source lists a film's qualities and a serial's seasons and episodes, and plays the chosen one. */
@RunWith(RobolectricTestRunner.class)
public class FilmozavrTest {

    /**
     * The id also goes in under "kpid"; this screen reads that key, unlike the "kp" extra used by
     * AllohaIframe.
     */
    private static Filmozavr open(Context c, String base, String kp, String title) throws Exception {
        return Robolectric.buildActivity(Filmozavr.class, new Intent(c, Filmozavr.class)
                .putExtra("u", fetch(base + "/filmozavr/playlist?kp=" + kp)).putExtra("t", title)
                .putExtra("fxid", "0").putExtra("kpid", kp)).setup().get();
    }

    @Test
    public void listsTheStreamsAndPlaysTheChosenOne() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        Filmozavr film = open(c, base, "4001", "The Sea Wolf");
        // No wait is needed, because the playlist text was passed in and setup already shows the
        // quality dialog.
        assertEquals(Arrays.asList(c.getString(R.string._480p), c.getString(R.string._720p)), items());
        choose(1);
        // Choosing index 1 (720p) starts the player with the film's 720 file.
        assertEquals(base + "/video/101/720.mp4", shadowOf(film).getNextStartedActivity().getStringExtra("u"));

        Filmozavr serial = open(c, base, "4002", "Forest Outpost");
        assertEquals(Arrays.asList("1 сезон"), rows(serial.listView));
        // The tap replaces the season rows with that season's episodes in the same listView.
        tap(serial.listView, 0);
        assertEquals(Arrays.asList("1 серия", "2 серия"), rows(serial.listView));
        tap(serial.listView, 1);
        Intent play = shadowOf(serial).getNextStartedActivity();
        assertEquals(Player.class.getName(), play.getComponent().getClassName());
        assertEquals(base + "/video/102/s1e2.mp4", play.getStringExtra("u"));
    }

    @Test
    public void playsTheOnlyQualityWhenTheSecondIsPreferred() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        String base = SiteServer.start().base();
        // Preference "1" asks for the second quality. Title 4003 offers only one, so the screen
        // plays it during setup and shows no dialog, and the next started activity exists right
        // away.
        QualityPrefs.setQuality(c, "1");
        // Title 4003's first voice offers one quality.
        Filmozavr film = open(c, base, "4003", "Star Wind");
        assertEquals(base + "/video/103/1080.mp4", shadowOf(film).getNextStartedActivity().getStringExtra("u"));
    }
}
